/*
 * Defines a cross-process contract with a single call, addMqttCallBack, which hands a callback
 * object to the other side and gets a boolean back. A caller passes the IBinder it received to
 * Stub.asInterface. That returns the local implementation when both ends share a process, or wraps
 * the binder in Proxy otherwise. Proxy packs the call into a Parcel, and the receiving
 * Stub.onTransact unpacks it, runs the implementation and writes the reply. Both ends must agree
 * on the descriptor, the transaction code and the order in which values are written and read.
 */
package com.zalrarex.server.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMqttAidl extends IInterface {
    public abstract class Stub extends Binder implements IMqttAidl {
        /**
         * Proxy sends this as the interface token and onTransact checks it with enforceInterface,
         * so the string must be identical on both ends or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.zalrarex.server.aidl.IMqttAidl";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it, so same-process callers skip Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMqttAidl interface,
         * generating a proxy if needed.
         */
        public static IMqttAidl asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This returns an object only for a binder living in this process; for a remote binder
            // it is null and the Proxy path below is taken.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMqttAidl))) {
                return ((IMqttAidl) iin);
            }
            return new IMqttAidl.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This is the framework's descriptor query; answering with DESCRIPTOR lets a
                // client learn which interface sits behind the binder.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addMqttCallBack: {
                    data.enforceInterface(DESCRIPTOR);
                    IMqttCallBack _arg0;
                    // The callback arrives as a raw binder and is converted the same way, so a
                    // callback from another process becomes a proxy.
                    _arg0 = IMqttCallBack.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.addMqttCallBack(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false, and Proxy reads
                    // any non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMqttAidl {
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
            public boolean addMqttCallBack(IMqttCallBack callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_addMqttCallBack, _data, _reply, 0);
                    // This rethrows any exception the service recorded with writeNoException's
                    // counterpart, before the result int is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, and client and service must use the same
         * value for this method.
         */
        static final int TRANSACTION_addMqttCallBack = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public boolean addMqttCallBack(IMqttCallBack callback) throws RemoteException;
}
