/*
 * Declares a one-way-result cross-process call, test, that carries an optional TestModel and
 * returns nothing. Stub.asInterface gives same-process callers the local object and wraps a remote
 * binder in Proxy. Proxy writes the descriptor, a presence flag and the model's fields into a
 * Parcel. Stub.onTransact checks the descriptor, rebuilds the model through TestModel.CREATOR and
 * calls test. The reply carries only an exception status, so the caller learns of failure but gets
 * no value.
 */
package com.zalrarex.server.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zalrarex.server.aidl.model.TestModel;

public interface TestAidl extends IInterface {
    public abstract class Stub extends Binder implements TestAidl {
        /**
         * This must match on both ends, because Proxy writes it as the token and onTransact
         * rejects calls whose token differs.
         */
        private static final String DESCRIPTOR = "com.zalrarex.server.aidl.TestAidl";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching under DESCRIPTOR lets queryLocalInterface return this object, so
            // asInterface avoids a proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an TestAidl interface,
         * generating a proxy if needed.
         */
        public static TestAidl asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder is local; a remote binder yields null and falls
            // through to Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof TestAidl))) {
                return ((TestAidl) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_test: {
                    data.enforceInterface(DESCRIPTOR);
                    TestModel _arg0;
                    // A leading int of 0 marks a null model and 1 marks a present one. Reading it
                    // first tells the stub whether fields follow, so null survives the round trip.
                    if ((0 != data.readInt())) {
                        // CREATOR must read fields in the same order TestModel.writeToParcel wrote
                        // them, or every later field is misread.
                        _arg0 = TestModel.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.test(_arg0);
                    // No result value is written, only the success status that Proxy's
                    // readException consumes.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements TestAidl {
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
            public void test(TestModel test) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag is written before the fields so the receiving side can tell a null
                    // argument apart; a null test writes just the 0.
                    if ((test != null)) {
                        _data.writeInt(1);
                        test.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_test, _data, _reply, 0);
                    // A failure recorded by the service is rethrown here as an exception on the
                    // caller's side.
                    _reply.readException();
                } finally {
                    // Recycling in finally releases both parcels even if transact fails.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * This shares the first call code with IMqttAidl's method; the two are told apart by their
         * descriptors.
         */
        static final int TRANSACTION_test = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void test(TestModel test) throws RemoteException;
}
