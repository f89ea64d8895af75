/*
 * Stand-in for BaseRecipientAdapter of the chips library (com.fourmob.chip), which is not
 * available as a Maven artifact. Suggests contacts' e-mail addresses matching the typed text
 * (ContactsContract e-mail filter); a picked row becomes "Name <address>".
 */
package com.fourmob.chip;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BaseRecipientAdapter extends BaseAdapter implements Filterable {
    private static final String[] PROJECTION = new String[]{
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.ADDRESS};
    private static final int MAX_RESULTS = 10;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<Rfc822Token> mEntries = new ArrayList<Rfc822Token>();

    public BaseRecipientAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Rfc822Token token = mEntries.get(position);
        TextView name = (TextView) convertView.findViewById(android.R.id.text1);
        TextView address = (TextView) convertView.findViewById(android.R.id.text2);
        name.setText(TextUtils.isEmpty(token.getName()) ? token.getAddress() : token.getName());
        address.setText(token.getAddress());
        return convertView;
    }

    /**
     * Only the contacts e-mail filter is searched, giving at most ten Rfc822Token rows. The chips
     * library's adapter also searches directories and gives RecipientEntry objects with contact
     * photos.
     */
    private List<Rfc822Token> query(CharSequence constraint) {
        List<Rfc822Token> result = new ArrayList<Rfc822Token>();
        if (TextUtils.isEmpty(constraint)) {
            return result;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI,
                Uri.encode(constraint.toString()));
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, PROJECTION, null, null, null);
            while (cursor != null && cursor.moveToNext() && result.size() < MAX_RESULTS) {
                String address = cursor.getString(1);
                if (!TextUtils.isEmpty(address)) {
                    result.add(new Rfc822Token(cursor.getString(0), address, null));
                }
            }
        } catch (RuntimeException e) {
            // No contacts provider or no permission: no suggestions.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Rfc822Token> list = query(constraint);
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mEntries = results.values == null ? new ArrayList<Rfc822Token>()
                        : (List<Rfc822Token>) results.values;
                if (mEntries.isEmpty()) {
                    notifyDataSetInvalidated();
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return resultValue.toString();
            }
        };
    }
}
