/*
 * Shows a list of events as rows and loads pages of events on a background thread. refreshNew asks
 * for page 1 and refreshFooter asks for the page after the last one delivered. Both return null,
 * and the parsed list reaches the caller later through httpListener. The page field changes only
 * once a fetch has parsed without error. getView inflates a row or reuses one through its
 * ViewHolder tag, then fills in the image, name, time range, place, participant count and price
 * from the item at that position.
 */
package com.quareto.sociax.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.t4.model.EventListModel;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import org.json.JSONArray;

public class AdapterWeibaEvents extends AdapterSociaxList {

    /**
     * Set to the eid of the last event in the most recently fetched non-empty page; getMaxid
     * returns 0 whatever this holds.
     */
    private int maxId = 0;
    /**
     * The last page delivered through onSuccess, starting at 1, so the first footer load asks for
     * page 2.
     */
    private int page = 1;
    private int weiba_id;

    public AdapterWeibaEvents(
            QuaretoAbscractActivity context,
            ListData<SociaxItem> list,int weiba_id) {
        super(context, list);
        this.weiba_id = weiba_id;
    }


    @Override
    public int getMaxid() {
        return 0;
    }

    /**
     * The cast requires every element of list to be an EventListModel.DataBean, otherwise a
     * ClassCastException is thrown here.
     */
    @Override
    public EventListModel.DataBean  getItem(int position) {
        return (EventListModel.DataBean) list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EventListModel.DataBean data = getItem(position);
        ViewHolder viewHolder = null;

        // A new row has its child views looked up once and stored as the tag; a recycled row takes
        // them from the tag, and both branches then bind the same fields for the current item.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.event_list_item, null);
            viewHolder.event_item_img = (ImageView) convertView.findViewById(R.id.event_item_img);
            viewHolder.event_item_name = (TextView) convertView.findViewById(R.id.event_item_name);
            viewHolder.event_item_time = (TextView) convertView.findViewById(R.id.event_item_time);
            viewHolder.event_item_place = (TextView) convertView.findViewById(R.id.event_item_place);
            viewHolder.event_item_number = (TextView) convertView.findViewById(R.id.event_item_number);
            viewHolder.event_item_money = (TextView) convertView.findViewById(R.id.event_item_money);

            Glide.with(context).load(data.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                    .into(viewHolder.event_item_img);
            viewHolder.event_item_name.setText(data.getName());
            // stime and etime are multiplied by 1000L to get milliseconds, and the long factor
            // keeps the product from overflowing int: 1,500,000,000 seconds times 1000 is 1.5
            // trillion, far beyond the int maximum of about 2.1 billion.
            viewHolder.event_item_time.setText(TimeHelper.getStandardTimeUntilMinutes(data.getStime()*1000L)
                    +" 至 "+TimeHelper.getStandardTimeUntilMinutes(data.getEtime()*1000L));
            viewHolder.event_item_place.setText(data.getLocation());
            // For a count of 12 this shows "12人参与活动".
            viewHolder.event_item_number.setText(data.getNum() +"人参与活动");
            viewHolder.event_item_money.setText("￥ "+data.getPrice());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            Glide.with(context).load(data.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                    .into(viewHolder.event_item_img);
            viewHolder.event_item_name.setText(data.getName());
            viewHolder.event_item_time.setText(TimeHelper.getStandardTimeUntilMinutes(data.getStime()*1000L)
                    +" 至 "+TimeHelper.getStandardTimeUntilMinutes(data.getEtime()*1000L));
            viewHolder.event_item_place.setText(data.getLocation());
            viewHolder.event_item_number.setText(data.getNum() +"人参与活动");
            viewHolder.event_item_money.setText("￥ "+data.getPrice());
        }

        return convertView;
    }

    /**
     * Caches the child views of one row so that recycling a row skips the findViewById lookups.
     */
    public class ViewHolder {
        ImageView event_item_img;
        TextView event_item_name,event_item_time,event_item_place,event_item_number,event_item_money;
    }

    //---------------------------刷新
	@Override
	public ListData<SociaxItem>refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {

        // The argument 5 is ignored; refreshNew fetches the first page and returns null.
        return refreshNew(5);
	}

	/**
	 * obj is ignored; because page advances only after the background fetch succeeds, calls made
	 * before then request the same page number.
	 */
	@Override
	public ListData<SociaxItem>refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        // Loads the page after the last one loaded.
        getEventsList(page + 1);
        return null;
	}

	@Override
	public ListData<SociaxItem>refreshNew(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        // Results are delivered asynchronously through httpListener
        getEventsList(1);

        // Null means nothing is returned synchronously, and the rows arrive through httpListener.
        return null;
	}


    /**
     * Runs on a new thread, so httpListener.onSuccess is called off the UI thread. A failure is
     * printed and reported through httpListener.onError. An empty array still delivers an empty list.
     */
    private void getEventsList(final int page){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Quareto app = (Quareto)context.getApplicationContext();
                try {
                    // The response is turned into a string and parsed again as a JSON array; a
                    // response that is not an array throws, and the failure reaches onError.
                    String result = app.getStatuses().getEventList(page).toString();
                    JSONArray result2json = new JSONArray(result);
                    ListData<SociaxItem>list = new ListData<SociaxItem>();
                    if (result2json.length() != 0){
                        for (int i = 0; i < result2json.length(); i++) {
                            EventListModel.DataBean event = new EventListModel.DataBean(result2json.getJSONObject(i));
                            list.add(event);
                            // Only the element at the last index sets maxId; with three events
                            // that is i == 2.
                            if (i == result2json.length()-1){
                                maxId = event.getEid();
                            }
                        }
                    }

                    // The parameter hides the field, so the outer instance is named; it is set
                    // before onSuccess so the listener already sees the new page.
                    AdapterWeibaEvents.this.page = page;
                    httpListener.onSuccess(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    // getMessage can be null, and in that case null is what the listener receives.
                    httpListener.onError(e.getMessage());
                }
            }
        }).start();
    }


}
