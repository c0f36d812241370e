/*
 * Holds one pushed message as a record that is both stored and sent between processes. ORMLite
 * maps the annotated public fields to columns of the jbc_message table. writeToParcel and CREATOR
 * copy the same ten fields to and from a Parcel, which is how a Message reaches MessageMgr through
 * the remote callback. The parcel format has no field names, so the write order and the read order
 * must stay identical.
 */
package com.zalrarex.server.aidl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrarex.server.db.po.BasePo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "jbc_message")
public class Message extends BasePo implements Parcelable {

    /**
     * The database assigns this on insert. MessageMgr's update and delete calls find the row by
     * it, so an unsaved Message keeps 0 and matches no stored row.
     */
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public String msgContens;
    @DatabaseField
    public String msgType;
    @DatabaseField
    public int orderId;
    @DatabaseField
    public String orderNo;
    @DatabaseField
    public String orderStatus;
    @DatabaseField
    public String orderType;
    @DatabaseField
    public String subGuid;
    /**
     * getAllMessage sorts on this column in descending order, so larger values are listed first.
     */
    @DatabaseField
    public long sendTime;
    /**
     * 是否已读
     */
    @DatabaseField
    public int iRead;

    /**
     * ORMLite builds rows through a no-argument constructor, and CREATOR uses it before filling
     * fields one by one.
     */
    public Message() {

    }

    /**
     * id stays 0 here so the database can assign it on insert. The sixth argument is stored in
     * orderType.
     */
    public Message(String msgContens, String msgType, int orderId, String orderNo, String orderStatus,
                   String operateType, String subGuid, long sendTime, int iRead) {
        this.msgContens = msgContens;
        this.msgType = msgType;
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.orderStatus = orderStatus;
        this.orderType = operateType;
        this.subGuid = subGuid;
        this.sendTime = sendTime;
        this.iRead = iRead;
    }


    @Override
    public int describeContents() {
        return 10;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is long, five strings, long, int, and createFromParcel reads the same
        // sequence. Shifting one field would misread every field after it.
        dest.writeLong(id);
        dest.writeString(msgContens);
        dest.writeString(msgType);
        dest.writeInt(orderId);
        dest.writeString(orderNo);
        dest.writeString(orderStatus);
        dest.writeString(orderType);
        dest.writeString(subGuid);
        dest.writeLong(sendTime);
        dest.writeInt(iRead);

    }

    @Override
    public String toString() {
        return "Message{" +
                "id=" + id +
                ", msgContens='" + msgContens + '\'' +
                ", msgType='" + msgType + '\'' +
                ", orderId=" + orderId +
                ", orderNo='" + orderNo + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderType='" + orderType + '\'' +
                ", subGuid='" + subGuid + '\'' +
                ", sendTime='" + sendTime +
                ", iRead='" + iRead + '}';
    }

    /**
     * Parcel-based readers look up a static field with this exact name to rebuild Message objects,
     * and newArray serves typed arrays.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {

        @Override
        public Message createFromParcel(Parcel source) {
            Message msg = new Message();
            msg.id = source.readLong();
            msg.msgContens = source.readString();
            msg.msgType = source.readString();
            msg.orderId = source.readInt();
            msg.orderNo = source.readString();
            msg.orderStatus = source.readString();
            msg.orderType = source.readString();
            msg.subGuid = source.readString();
            msg.sendTime = source.readLong();
            msg.iRead = source.readInt();
            return msg;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
