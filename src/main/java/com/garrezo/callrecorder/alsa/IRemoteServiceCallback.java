package com.garrezo.callrecorder.alsa;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * MainService录音和编码状态的回调(跨进程接口, 按AIDL生成代码的形式写出)
 */
public interface IRemoteServiceCallback extends IInterface {

	void onStartRecording(int context) throws RemoteException;

	void onRecordingComplete(int context) throws RemoteException;

	void onErrorRecording(int context, int error) throws RemoteException;

	void onStartEncoding(int context) throws RemoteException;

	void onEncodingComplete(int context) throws RemoteException;

	void onErrorEncoding(int context, int error) throws RemoteException;

	public static abstract class Stub extends Binder implements IRemoteServiceCallback {
		private static final String DESCRIPTOR = "com.garrezo.callrecorder.alsa.IRemoteServiceCallback";
		static final int TRANSACTION_onStartRecording = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onRecordingComplete = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onErrorRecording = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onStartEncoding = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onEncodingComplete = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onErrorEncoding = IBinder.FIRST_CALL_TRANSACTION + 5;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteServiceCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IRemoteServiceCallback) {
				return (IRemoteServiceCallback) iin;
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
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onStartRecording:
				data.enforceInterface(DESCRIPTOR);
				onStartRecording(data.readInt());
				return true;
			case TRANSACTION_onRecordingComplete:
				data.enforceInterface(DESCRIPTOR);
				onRecordingComplete(data.readInt());
				return true;
			case TRANSACTION_onErrorRecording:
				data.enforceInterface(DESCRIPTOR);
				onErrorRecording(data.readInt(), data.readInt());
				return true;
			case TRANSACTION_onStartEncoding:
				data.enforceInterface(DESCRIPTOR);
				onStartEncoding(data.readInt());
				return true;
			case TRANSACTION_onEncodingComplete:
				data.enforceInterface(DESCRIPTOR);
				onEncodingComplete(data.readInt());
				return true;
			case TRANSACTION_onErrorEncoding:
				data.enforceInterface(DESCRIPTOR);
				onErrorEncoding(data.readInt(), data.readInt());
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRemoteServiceCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			private void call(int code, int... args) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					for (int arg : args) {
						data.writeInt(arg);
					}
					mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			public void onStartRecording(int context) throws RemoteException {
				call(TRANSACTION_onStartRecording, context);
			}

			public void onRecordingComplete(int context) throws RemoteException {
				call(TRANSACTION_onRecordingComplete, context);
			}

			public void onErrorRecording(int context, int error) throws RemoteException {
				call(TRANSACTION_onErrorRecording, context, error);
			}

			public void onStartEncoding(int context) throws RemoteException {
				call(TRANSACTION_onStartEncoding, context);
			}

			public void onEncodingComplete(int context) throws RemoteException {
				call(TRANSACTION_onEncodingComplete, context);
			}

			public void onErrorEncoding(int context, int error) throws RemoteException {
				call(TRANSACTION_onErrorEncoding, context, error);
			}
		}
	}
}
