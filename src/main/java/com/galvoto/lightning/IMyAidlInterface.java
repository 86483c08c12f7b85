/*
 * Defines a one-call binder interface that returns a service name string, in the standard AIDL
 * shape. Stub is the receiving side: onTransact unpacks each incoming transaction and calls
 * getServiceName on the implementation. asInterface gives a caller that same object when it lives
 * in the caller's process. Otherwise it gives a Proxy that packs the call into a Parcel and sends
 * it through the remote binder. Both sides must agree on DESCRIPTOR and on the transaction code.
 */
package com.galvoto.lightning;

public interface IMyAidlInterface extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements com.galvoto.lightning.IMyAidlInterface {
        private static final java.lang.String DESCRIPTOR = "com.galvoto.lightning.IMyAidlInterface";

        /**
         * The first user call code; the Proxy sends this same constant, so renumbering must change
         * both sides together.
         */
        static final int TRANSACTION_getServiceName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering the descriptor lets queryLocalInterface hand back this object to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMyAidlInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.galvoto.lightning.IMyAidlInterface))) {
                return ((com.galvoto.lightning.IMyAidlInterface) iin);
            }
            // A binder from another process, or one of another type, is wrapped so that calls go
            // through transact.
            return new com.galvoto.lightning.IMyAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getServiceName: {
                    // Throws SecurityException when the parcel's interface token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(descriptor);
                    java.lang.String _result = this.getServiceName();
                    // The no-exception header must come before the result, because the proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.galvoto.lightning.IMyAidlInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public java.lang.String getServiceName() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getServiceName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    java.lang.String getServiceName() throws android.os.RemoteException;
}
