/*
 * Carries one call, update(Message), across a Binder. A caller holding an IBinder gets an
 * IMqttCallBack from Stub.asInterface: the local object itself when it is in the same process, or
 * else a Proxy. The Proxy writes the interface token, a presence int and the Message into a Parcel
 * and transacts TRANSACTION_update. The receiving Stub's onTransact checks the token, rebuilds the
 * Message through Message.CREATOR and calls the subclass's update. Both sides must write and read
 * the parcel fields in the same order.
 */
package com.zalrarex.server.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zalrarex.server.aidl.model.Message;

/**
 * Binder interface through which the service hands each stored message to a registered client.
 */
public interface IMqttCallBack extends IInterface {
    public abstract class Stub extends Binder implements IMqttCallBack {
        private static final String DESCRIPTOR = "com.zalrarex.server.aidl.IMqttCallBack";

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface hand this very object to callers
            // in the same process, so their calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMqttCallBack asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from another process has no local interface here, so this returns null for
            // it.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMqttCallBack))) {
                return ((IMqttCallBack) iin);
            }
            // Calls on the returned Proxy are parceled and sent through transact.
            return new IMqttCallBack.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query, answered with this
                // interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_update: {
                    // enforceInterface throws when the caller wrote a different token, so a
                    // mismatched interface is refused before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    Message _arg0;
                    // A leading int marks presence: 0 means null, otherwise a Message follows.
                    if ((0 != data.readInt())) {
                        _arg0 = Message.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.update(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes this interface does not define fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMqttCallBack {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void update(Message msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((msg != null)) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_update, _data, _reply, 0);
                    // readException rethrows on this side an exception that the remote update
                    // reported in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels come from the pool and are recycled even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Proxy and Stub must agree on this code; it is the first code available to app
         * transactions.
         */
        static final int TRANSACTION_update = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void update(Message msg) throws RemoteException;
}
