/*
 * A caller turns an IBinder into this interface with Stub.asInterface and calls saveEvent. Across
 * processes, the Proxy writes the interface token, the type and the byte array into a Parcel and
 * makes a blocking transact call. In the receiving process, Stub.onTransact checks the token,
 * reads the fields in the same order and calls the subclass's saveEvent.
 */
package com.dortefen.wmda;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which another process hands a serialized event to the main process;
 * the Java form that aidl generates, written by hand.
 */
public interface IEventSaveService extends IInterface {

    abstract class Stub extends Binder implements IEventSaveService {
        private static final String DESCRIPTOR = "com.dortefen.wmda.IEventSaveService";
        static final int TRANSACTION_saveEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object in its own process, otherwise a proxy over the binder.
         */
        public static IEventSaveService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEventSaveService) {
                return (IEventSaveService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_saveEvent:
                    // Throws SecurityException when the caller wrote a different interface token.
                    data.enforceInterface(DESCRIPTOR);
                    // The reads must mirror the Proxy's writes: the int first, then the byte
                    // array.
                    saveEvent(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEventSaveService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void saveEvent(int type, byte[] event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeByteArray(event);
                    // Flags 0 makes the call blocking, so it waits for the receiver's reply.
                    remote.transact(TRANSACTION_saveEvent, data, reply, 0);
                    // Rethrows any exception the receiver wrote into the reply.
                    reply.readException();
                } finally {
                    // The parcels come from a pool and are returned even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * type is the save type of event.EventManager; event is EventProto.Event.toByteArray output.
     */
    void saveEvent(int type, byte[] event) throws RemoteException;
}
