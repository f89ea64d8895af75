/*
 * Turns a list of timed events into screen rectangles for a day view or for one column of a
 * multi-day view. A first pass gives each event a type number, starting a new type whenever an
 * event still has line number 0 after the window scan. Events are then bucketed by type, and each
 * bucket is packed greedily into side-by-side columns. The map records each type's column count,
 * and each event's line number holds its column. A last pass turns each event's start time and
 * length, read in the time zone stored in the shared preferences, into a Rect. The passed events
 * are changed in place.
 */
package com.obrevio.tinycalendar.utils;

import android.content.SharedPreferences;
import android.graphics.Rect;

import com.obrevio.tinycalendar.DataObject.DODayData;
import com.obrevio.tinycalendar.DataObject.DOEvent;
import com.obrevio.tinycalendar.DataObject.UIDOEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public class EventDataDayHelper {

    /**
     * Returns a DODayData holding the positioned UIDOEvents and the type-to-column-count map. An
     * empty or null list gives an empty result and an empty map.
     */
    public static DODayData getUIDoevents(boolean isDay,int positionx,ArrayList<DOEvent> downList, int mAlldayWidth, int mEveryHourHeight, SharedPreferences sp){
        ArrayList<UIDOEvent> result = new ArrayList<UIDOEvent>();
        HashMap<Integer,Integer> map=new HashMap<>();//使用一个哈希表去存储那种类型，有多少条线

        if(downList!=null&&!downList.isEmpty()){
            // Each outer pass removes its event from the clone, so the clone's first element is
            // always the earliest-listed event not yet visited; the clone shrinks by one per pass
            // and is never empty when read.
            ArrayList<DOEvent> cloneList= (ArrayList<DOEvent>) downList.clone();
            int type=-1;
            for (DOEvent d:downList){
                int lie=0;
                // The window starts as that event's [begin, end) and grows to the right whenever a
                // scanned event starting inside it ends later.
                long int_start = cloneList.get(0).getBegin();
                long int_end = cloneList.get(0).getEnd();
                for (int i=0;i<downList.size();i++){
                    long start=downList.get(i).getBegin();
                    long end=downList.get(i).getEnd();
                    if ((start >= int_start)&&(start < int_end)){
                        if (int_start >= start) {
                            int_start = start;
                        }
                        if (int_end <= end) {
                            int_end = end;
                        }
                        if (downList.get(i).getLine_numb()==0){
                            downList.get(i).setLine_numb(lie);
                            lie=lie+1;
                        }
                    }
                }
                if (d.getLine_numb()==0){
                    type=type+1;
                    d.setType(type);
                }else {
                    d.setType(type);
                }
                // This value is only provisional, because the packing loop below overwrites the
                // entry for every type that has events.
                map.put(type,d.getLine_numb());
                cloneList.remove(d);
            }

            HashMap<Integer, ArrayList<DOEvent>> typeList=new HashMap<Integer, ArrayList<DOEvent>>();

            for (DOEvent d:downList){
                GregorianCalendar start = new GregorianCalendar();
                start.setTimeInMillis(d.getBegin());
                if (!typeList.containsKey(d.getType())){
                    ArrayList<DOEvent> list = new ArrayList<DOEvent>();
                    list.add(d);
                    typeList.put(d.getType(), list);
                }else{
                    ArrayList<DOEvent> list =typeList.get(d.getType());
                    list.add(d);
                    typeList.put(d.getType(), list);
                }
            }

            // The keys are copied out so that each type's bucket can be packed in turn.
            ArrayList<Integer> types =  new ArrayList<Integer>();
            Iterator iter = typeList.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Integer key = (Integer) entry.getKey();
                types.add(key);
            }

            for (Integer inte:types){
                ArrayList<ArrayList<DOEvent>> mData =new ArrayList<ArrayList<DOEvent>>();
                ArrayList<DOEvent> now = typeList.get(inte);
                // Greedy column packing: each event goes into the first row it fits in, or into a
                // new row if none fits.
                for(DOEvent d:now){
                    if(!mData.isEmpty()){
                        boolean lineJiao=false;
                        boolean isOver=false;
                        int i ;
                        for (i = 0;i<mData.size();i++){
                            ArrayList<DOEvent> row=mData.get(i);
                            boolean rowJiao =false;
                            // rowJiao ends up holding only the comparison with the row's last
                            // event, so a row fits when its last event ends at or before d begins;
                            // for example, an end of 10:00 and a begin of 10:00 fit.
                            for(int k=0;k<row.size();k++){
                                DOEvent dd=row.get(k);
                                if(dd.getEnd() > d.getBegin()){
                                    rowJiao=true;
                                }else{
                                    rowJiao=false;
                                }
                            }
                            if(!rowJiao){
                                d.setLine_numb(i);
                                row.add(d);
                                isOver=true;
                                break;
                            }
                            if(!lineJiao){
                                lineJiao=true;
                            }
                        }
                        // Here i equals mData.size(), so the new row's index is the next free
                        // column.
                        if(isOver!=true&&lineJiao==true){
                            ArrayList<DOEvent> temp=new ArrayList<DOEvent>();
                            d.setLine_numb(i);
                            temp.add(d);
                            mData.add(temp);
                        }
                    }else {
                        ArrayList<DOEvent> row=new ArrayList<DOEvent>();
                        d.setLine_numb(0);
                        row.add(d);
                        mData.add(row);
                    }
                }

                if(mData!=null&&!mData.isEmpty()){
                    // The type's column count becomes the number of rows built, and it is the
                    // divisor for event widths below.
                    map.put(inte,mData.size());
                }
            }
        }

        if(downList!=null&&downList.size()>0){
            for (DOEvent doEvent : downList) {
                // The day branch places rectangles from x = 0, and the other branch shifts them
                // right by positionx.
                if(isDay){
                    int lie =map.get(doEvent.getType());
                    int txtWIDTH=mAlldayWidth/lie;
                    float x=0+doEvent.getLine_numb()*txtWIDTH;

                    GregorianCalendar beginCal = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    beginCal.setTimeInMillis(doEvent.getBegin());
                    int beginTimeMin = beginCal.get(Calendar.MINUTE);
                    int beginTimeHour = beginCal.get(Calendar.HOUR_OF_DAY);


                    GregorianCalendar endCal = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    endCal.setTimeInMillis(doEvent.getEnd());
                    long beginTimeInMillis = doEvent.getBegin();

                    long diffMinutes = (doEvent.getEnd()-beginTimeInMillis)/60000;
                    // The height is the number of minutes scaled to the hour height. Anything 30
                    // minutes or shorter is raised to half an hour, so an event from 9:15 to 9:20
                    // with an hour height of 60 gets 30 pixels.
                    int txtHEIGHT= (int) (1.0f*diffMinutes*mEveryHourHeight/60);
                    if(diffMinutes<=30)
                        txtHEIGHT=mEveryHourHeight/2;
                    // Hour and minute of the start, in the preference time zone, set the top. With
                    // an hour height of 60, 9:15 gives y = 540 + 15 = 555.
                    float y=beginTimeHour*mEveryHourHeight+beginTimeMin*(1.0f*mEveryHourHeight/60);
                    UIDOEvent d=new UIDOEvent(doEvent);
                    Rect r=new Rect((int)x + 2, (int)y, (int) (x+txtWIDTH), (int) (y+txtHEIGHT));
                    d.setRect(r);
                    result.add(d);
                }else {
                    GregorianCalendar beginCal = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    beginCal.setTimeInMillis(doEvent.getBegin());
                    int beginTimeMin = beginCal.get(Calendar.MINUTE);
                    int beginTimeHour = beginCal.get(Calendar.HOUR_OF_DAY);


                    GregorianCalendar endCal = new GregorianCalendar(TimeZone.getTimeZone(sp.getString("preferences_home_tz", "")));
                    endCal.setTimeInMillis(doEvent.getEnd());
                    long beginTimeInMillis = doEvent.getBegin();

                    long diffMinutes = (doEvent.getEnd()-beginTimeInMillis)/60000;
                    int lie =map.get(doEvent.getType());
                    int txtWIDTH=mAlldayWidth/lie;
                    float x=0+doEvent.getLine_numb()*txtWIDTH;
                    int txtHEIGHT= (int) (mEveryHourHeight*diffMinutes/60);
                    //最小高度等于半个小时的高度
                    if(diffMinutes<=30)
                        txtHEIGHT=mEveryHourHeight/2;
                    float y=beginTimeHour*mEveryHourHeight+1.0f*beginTimeMin*mEveryHourHeight/60;
                    UIDOEvent d=new UIDOEvent(doEvent);
                    // Both edges are offset by positionx + 2, so this rectangle keeps the full
                    // txtWIDTH, unlike the day branch, where the left inset narrows it by 2.
                    Rect r=new Rect((int)x + positionx + 2, (int)y, (int) (x+positionx + 2+txtWIDTH), (int) (y+txtHEIGHT));
                    d.setRect(r);
                    result.add(d);
                }
            }
        }
        DODayData d = new DODayData();
        d.setResult(result);
        d.setMap(map);
        return d;
    }

    /**
     * Orders events by begin time. It returns -1 only when lhs begins strictly earlier and 1
     * otherwise, so equal begins never compare as 0.
     */
    static  Comparator<DOEvent> comparator=new Comparator<DOEvent>() {
        @Override
        public int compare(DOEvent lhs, DOEvent rhs) {
            GregorianCalendar gcl=new GregorianCalendar();
            gcl.setTimeInMillis(lhs.getBegin());
            GregorianCalendar gcr=new GregorianCalendar();
            gcr.setTimeInMillis(rhs.getBegin());
            if (gcl.before(gcr))
                return -1;
            else
                return 1;
        }
    };
}
