/*
 * Holds one shared backup-and-restore state together with the class that last set it and the time
 * it was set. setState updates all three at once; until the first call the caller is null and the
 * time stamp is -1.
 */
package com.samsung.knox.securefolder.domain.entities.bnr;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StateMachine {
     private Constants.BNRState state = Constants.BNRState.DEFAULT;
     private Class mRequester = null;
     private long mTimeStamp = -1;

     @Inject
     public StateMachine() {
     }

     public Constants.BNRState getState() {
          return state;
     }

     public void setState(Constants.BNRState state, Class c) {
          this.state = state;
          mRequester = c;
          mTimeStamp = System.currentTimeMillis();
     }

     public long getTimeStamp() {
          return mTimeStamp;
     }

     public Class getCaller() {
          return mRequester;
     }
}
