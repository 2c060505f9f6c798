/*
 * Forwards file operations to an IRCPInterface obtained from a SemPersonaManager: existence
 * checks, file info, copying and moving between containers, cancelling, and error text. Every
 * operation first calls getInstance, which fetches the interface and caches it in a static field
 * that all methods share, then calls the matching interface method directly. Copy and move
 * operations turn the caller's SemRcpCallback into a SemIRCPCallback through
 * SemRcpCallbackReflection.getChild before passing it on. Only getFileInfo catches failures; the
 * other methods let RemoteException and the declared exceptions propagate.
 */
package android.content.reflection;

import android.content.IRCPInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.android.knox.SemIRCPCallback;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemRcpCallback;
import com.samsung.android.knox.reflection.SemRcpCallbackReflection;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class IRCPInterfaceReflection {

	/**
	 * The cache is shared by the whole class. Once it is non-null, the persona argument of later
	 * calls is not consulted, so every call goes to the interface from the first manager that
	 * returned one.
	 */
	private static IRCPInterface mIRCPInterface = null;

	public static Object getInstance(SemPersonaManager mPersona) throws IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		// If getRCPInterface returns null, the field stays null and the next call asks again.
		if (mIRCPInterface == null) {
			mIRCPInterface = mPersona.getRCPInterface();
		}
		return mIRCPInterface;
	}

	public static void cancel(SemPersonaManager mPersona, long threadId) throws RemoteException,
			NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// The return value is ignored because this call only fills the static field read on the
		// next line. If that field is still null, the next line throws NullPointerException.
		getInstance(mPersona);
		mIRCPInterface.cancel(threadId);
	}

	public static String getErrorMessage(SemPersonaManager mPersona, int errorId) throws NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
			RemoteException {
		getInstance(mPersona);
		return mIRCPInterface.getErrorMessage(errorId);
	}

	public static boolean isFileExist(SemPersonaManager mPersona, String path, int containerId)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, RemoteException {
		getInstance(mPersona);
		return mIRCPInterface.isFileExist(path, containerId);
	}

	public static Bundle getFileInfo(SemPersonaManager mPersona, String path, int containerId)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// Stays null whenever fetching the interface or the call itself fails.
		Bundle fileInfo = null;
		try {
			getInstance(mPersona);
			fileInfo = mIRCPInterface.getFileInfo(path, containerId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileInfo;

	}

	public static long copyFiles(SemPersonaManager mPersona, int srcContainerId, List<String> srcFilePaths,
			int destContainerId, List<String> destFilePaths, SemRcpCallback callback) throws NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
			ClassNotFoundException, RemoteException {
		getInstance(mPersona);
		// The callback is unwrapped to its child and cast to SemIRCPCallback; a child of any other
		// type throws ClassCastException. The long returned by the interface is passed back
		// unchanged.
		return mIRCPInterface.copyFiles(srcContainerId, srcFilePaths, destContainerId, destFilePaths,
				(SemIRCPCallback) SemRcpCallbackReflection.getChild(callback));
	}

	public static long copyFiles2(SemPersonaManager mPersona, int srcContainerId, List<String> srcFilePaths,
			int destContainerId, List<String> destFilePaths, SemRcpCallback callback, String mSourceClassName)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, ClassNotFoundException, RemoteException {
		getInstance(mPersona);
		// Works like copyFiles, except that mSourceClassName is passed as the last argument.
		return mIRCPInterface.copyFiles2(srcContainerId, srcFilePaths, destContainerId, destFilePaths,
				(SemIRCPCallback) SemRcpCallbackReflection.getChild(callback), mSourceClassName);
	}

	public static long moveFiles(SemPersonaManager mPersona, int srcContainerId, List<String> srcFilePaths,
			int destContainerId, List<String> destFilePaths, SemRcpCallback callback) throws NoSuchMethodException,
			SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
			ClassNotFoundException, RemoteException {
		getInstance(mPersona);
		return mIRCPInterface.moveFiles(srcContainerId, srcFilePaths, destContainerId, destFilePaths,
				(SemIRCPCallback) SemRcpCallbackReflection.getChild(callback));
	}

	public static long moveFiles2(SemPersonaManager mPersona, int srcContainerId, List<String> srcFilePaths,
			int destContainerId, List<String> destFilePaths, SemRcpCallback callback, String mSourceClassName)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, ClassNotFoundException, RemoteException {
		getInstance(mPersona);
		// Works like moveFiles, except that mSourceClassName is passed as the last argument.
		return mIRCPInterface.moveFiles2(srcContainerId, srcFilePaths, destContainerId, destFilePaths,
				(SemIRCPCallback) SemRcpCallbackReflection.getChild(callback), mSourceClassName);
	}

	public static long moveUnlimitedFiles(SemPersonaManager mPersona, int srcContainerId, int destContainerId,
			Uri uri, SemRcpCallback callback) throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, ClassNotFoundException, RemoteException {
		getInstance(mPersona);
		// Takes one Uri in place of source and destination path lists, with the callback unwrapped
		// the same way as in the other move calls.
		return mIRCPInterface.moveUnlimitedFiles(srcContainerId, destContainerId, uri,
				(SemIRCPCallback) SemRcpCallbackReflection.getChild(callback));

	}
}
