/*
 * Feeds an adapter view with rows built from a list of Message objects, each wrapped in a
 * swipeable SliderView that has a delete holder. When the list is null or empty, it reports one
 * row and shows a no-data placeholder instead. getView fills in the read state, the content, a
 * label taken from orderType and the send time. It also tags the delete holder with the row
 * position. The shared click listener later reads that tag to remove the message from the list,
 * clear it through MessageMgr, reset the slider and refresh the adapter.
 */
package com.zennovo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.elnoro.R;
import com.zennovo.components.SliderView;
import com.zennovo.util.AndroidUtil;

import java.util.List;

/**
 * 信息列表
 */
public class MessageListAdapter extends BaseAdapter {

    /**
     * 普通消息为0
     */
    private static final String MQTT_MSG_TYPE_SYSTEM = "0";
    /**
     * 订单消息为1
     */
    private static final String MQTT_MSG_TYPE_ORDER = "1";
    /**
     * 卡券消息为5
     */
    private static final String MQTT_MSG_TYPE_CARD = "5";
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Read on every getCount and getView call and changed by the delete click; null is treated the
     * same as empty.
     */
    public List<Message> list;

    public MessageListAdapter(Context context, List<Message> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list still yields one row so the placeholder can show; for example, 0
        // messages gives 1 and 3 messages gives 3.
        return list == null || list.size() == 0 ? 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Message.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SliderView slideView;
        if (list != null && list.size() > 0) {
            slideView = (SliderView) convertView;
            final ViewHolder viewHolder;
            // A new content view and SliderView are built on every call, so nothing from
            // convertView is reused.
            View contentView = mInflater.inflate(R.layout.item_message, null);
            slideView = new SliderView(context);
            slideView.adjust(true);
            slideView.setContentView(contentView);
            // Lookups run from the slider, so every id must be found within it after
            // setContentView.
            viewHolder = new ViewHolder(slideView);
            Message msg = list.get(position);
            slideView.shrink();
            if (msg != null) {
                // An iRead of 0 shows the unread marker; any other value hides it.
                if (msg.iRead == 0) viewHolder.tv_readed.setVisibility(View.VISIBLE);
                else viewHolder.tv_readed.setVisibility(View.GONE);
                String orderType = msg.orderType;
                viewHolder.tv_message_content.setText(msg.msgContens);
                if (orderType != null && orderType.length() > 0) {
                    // The receiver_ and releaser_ forms of each action get the same label; an
                    // unknown or empty orderType hides the label.
                    if (orderType.equals("receiver_rec") || orderType.equals("releaser_rec"))
                        viewHolder.tv_order_type.setText("操作类型：接手广告");
                    else if (orderType.equals("receiver_pay") || orderType.equals("releaser_pay"))
                        viewHolder.tv_order_type.setText("操作类型：支付");
                    else if (orderType.equals("receiver_cancelpay") || orderType.equals("releaser_cancelpay"))
                        viewHolder.tv_order_type.setText("操作类型：取消支付");
                    else if (orderType.equals("receiver_exit") || orderType.equals("releaser_exit"))
                        viewHolder.tv_order_type.setText("操作类型：退出广告");
                    else if (orderType.equals("receiver_haoping") || orderType.equals("releaser_haoping"))
                        viewHolder.tv_order_type.setText("操作类型：好评");
                    else if (orderType.equals("receiver_shenhe") || orderType.equals("releaser_shenhe"))
                        viewHolder.tv_order_type.setText("操作类型：好评");
                    else if (orderType.equals("receiver_jiashi") || orderType.equals("releaser_jiashi"))
                        viewHolder.tv_order_type.setText("操作类型：加时");
                    else if (orderType.equals("receiver_ok") || orderType.equals("releaser_ok"))
                        viewHolder.tv_order_type.setText("操作类型：确认好评");
                    else if (orderType.equals("receiver_send") || orderType.equals("releaser_send"))
                        viewHolder.tv_order_type.setText("操作类型：发货");
                    else if (orderType.equals("receiver_qinli") || orderType.equals("releaser_qinli"))
                        viewHolder.tv_order_type.setText("操作类型：清理");
                    else
                        viewHolder.tv_order_type.setVisibility(View.GONE);
                } else viewHolder.tv_order_type.setVisibility(View.GONE);
                viewHolder.tv_time.setText(AndroidUtil.longTimeToString(msg.sendTime));
                // removeData uses this position tag to find the message; the tags stay in step
                // after a deletion because notifyDataSetChanged makes the rows bind again.
                viewHolder.deleteHolder.setTag(Integer.valueOf(position));
                viewHolder.deleteHolder.setOnClickListener(Click);
            }
        } else {
            slideView = (SliderView) convertView;
            View contentView = mInflater.inflate(R.layout.view_no_data_item, null);
            slideView = new SliderView(context);
            // The placeholder row passes false to adjust and gets no delete listener.
            slideView.adjust(false);
            slideView.setContentView(contentView);
            TextView tv_msg = (TextView) contentView.findViewById(R.id.tv_msg);
            tv_msg.setText(context.getResources().getString(R.string.msg_no_message));
        }
        return slideView;
    }

    public final class ViewHolder {
        private LinearLayout layout_message;
        private TextView tv_message_content;
        private TextView tv_order_type;
        private TextView tv_time;
        private TextView tv_readed;
        private ViewGroup deleteHolder;

        public ViewHolder(View view) {
            layout_message = (LinearLayout) view.findViewById(R.id.layout_message);
            tv_message_content = (TextView) view.findViewById(R.id.tv_message_content);
            tv_order_type = (TextView) view.findViewById(R.id.tv_order_type);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_readed = (TextView) view.findViewById(R.id.tv_readed);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the delete holder's id triggers a removal.
            if (v.getId() == R.id.holder) {
                Log.e("MessageListAdapter", "onClick v=" + v);
                removeData(v);
            }
        }

        private void removeData(View v) {
            // The parent is cast to SliderView below, so the holder must stay a direct child of
            // the slider.
            ViewGroup vG = (ViewGroup) v.getParent();
            Integer position = (Integer) v.getTag();
            Message item = list.get(position);
            // Removes by object, so the first entry equal to item goes; the manager is then
            // cleared using its id cast to int.
            list.remove(item);
            ClearMsgByID((int) item.id);
            SliderView layout = (SliderView) vG;
            layout.reset();
            // Once the last message is deleted, getCount returns 1 and the placeholder appears.
            notifyDataSetChanged();
        }
    };

    /**
     * Deletes the stored message through the MessageMgr singleton, after the item has already been
     * removed from the in-memory list.
     */
    public void ClearMsgByID(int id) {
        MessageMgr.getInstance().clearMessageById(id);
    }
}
