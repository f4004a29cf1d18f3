/*
 * Type the fallback finisher casts msg.obj to; getToken returns null here.
 */
package app.activity.finish;

import android.os.IBinder;

public class TokenHolder {

	public IBinder getToken() {
		return null;
	}

}
