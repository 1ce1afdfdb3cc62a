/*
 * Lists up to three event entries for a user profile, each row showing the event's name and area.
 * loadData sends a list request to the event API with the five filter fields and mListener as the
 * callback. When the reply's "count" is non-zero, the listener parses the JSON with Gson and posts
 * the data list to MyHandler. processResult then replaces the rows and notifies the list. Nothing
 * shows until loadData has been called and a reply has arrived.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landevik.R;
import com.google.gson.Gson;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.EventListModel;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterUserInfoJoinActivity extends BaseAdapter {
    public static final int PAGE_COUNT = 20;
    private static final int REFRESH_NEW = 0;
    private Context mContext;
    private LayoutInflater mInflater;
    private MyHandler mHandler;
    private String cid = "";
    private String area = "";
    private String time = "";
    private String wd = "";
    private String page = "";

    public void loadData() {
        // The filter fields are passed as they stand; this class never assigns them after
        // initialization.
        Quareto.getApplication().getApiEvent().getList(cid, area, time, wd, page, mListener);
    }

    /**
     * Backs getCount and getItem; processResult replaces its contents in full.
     */
    private ArrayList<EventListModel.DataBean> datas;

    public AdapterUserInfoJoinActivity(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
        mHandler = new MyHandler(this);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public EventListModel.DataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated against parent without attaching, so the row gets layout params from the
            // list.
            convertView = mInflater.inflate(R.layout.user_info_join_activity_list_item, parent, false);

            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EventListModel.DataBean data = getItem(position);

        // Only the title and address are filled, from the event's name and area.
        viewHolder.tvTitle.setText(data.getName());
        viewHolder.tvAddress.setText(data.getArea());

        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
        TextView tvDate;
        TextView tvType;
    }

    private static class MyHandler extends Handler {
        private WeakReference<BaseAdapter> mWeakRef;

        public MyHandler(BaseAdapter baseAdapter) {
            mWeakRef = new WeakReference<BaseAdapter>(baseAdapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference is typed as BaseAdapter and cast back here; only this adapter
            // constructs MyHandler, so the cast matches.
            AdapterUserInfoJoinActivity baseAdapter = (AdapterUserInfoJoinActivity) mWeakRef.get();
            if (baseAdapter != null) {
                baseAdapter.processResult(msg);
            }
        }
    }

    // 处理初始数据的结果
    private void processResult(Message msg) {
        // Old rows are dropped first, and at most the first three entries are kept: a list of 10
        // shows 3, a list of 2 shows 2.
        datas.clear();

        ArrayList<EventListModel.DataBean> list = (ArrayList<EventListModel.DataBean>) msg.obj;
        for (int i = 0; i < 3 && i < list.size(); i++) {
            datas.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    ApiHttpClient.HttpResponseListener mListener = new ApiHttpClient.HttpResponseListener() {

        @Override
        public void onSuccess(Object result) {
            String json = (String) result;
            // If "count" cannot be read, the JSON exception is logged and count stays 0. No
            // message is posted and the list keeps its current rows; a zero count likewise posts
            // nothing.
            int count = 0;
            try {
                JSONObject jsonObject = new JSONObject(json);
                count = (Integer) jsonObject.get("count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (count != 0) {
                Gson gson = new Gson();

                EventListModel eventListModel = gson.fromJson(json, EventListModel.class);
                // A null Gson result is swapped for a new model so getData can be called on it
                // below.
                if (eventListModel == null) {
                    eventListModel = new EventListModel();
                }

                Message msg = mHandler.obtainMessage();
                msg.what = REFRESH_NEW;
                msg.obj = eventListModel.getData();
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Object result) {
        }
    };
}
