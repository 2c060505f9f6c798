/*
 * Builds and launches the request that moves content between the personal space (container 0) and
 * a secure-folder container. move reads the source and destination ids from the injected Intent,
 * fetches the secure folder id, copies the Intent with those ids and a direction flag added as
 * extras, and starts MoveToKnoxGateActivity with those extras. The ids and flags are fields shared
 * by these steps, so the steps must run in that order. movePostCreation sets the destination to
 * the current secure folder id before calling move.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.rcpcomponents.move.activity.MoveToKnoxGateActivity;

import java.util.Objects;

import javax.inject.Inject;

public class MoveContentModel {
    /**
     * Sentinel for an id that has not been read yet; buildMoveIntent turns any id still holding it
     * into 0.
     */
    private int NOT_ASSIGNED = -1;

    private int mSrcContainerId = NOT_ASSIGNED;
    private int mDstContainerId = NOT_ASSIGNED;
    private int mSecureFolderId;
    private boolean mIsMoveToSecureFolder = false;
    private boolean mIsMoveToPersonal = false;

    private Intent mIntent;
    private Intent moveIntent;
    private IPersonaManager mPersonaManager;

    @Inject
    public MoveContentModel(Intent intent, IPersonaManager personaManager) {
        this.mIntent = intent;
        this.mPersonaManager = personaManager;
    }


    public void move(Context context) {
        // If fetching the secure folder id throws, the intent is not built and no activity starts;
        // the exception is only printed.
        try {
            extractContainerIDs();
            updateSecureFolderId();
            buildMoveIntent();
            startMoveToKnoxGateActivity(context);
        } catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void movePostCreation(Context context) {
        try {
            // Presetting the destination makes extractContainerIDs keep it instead of the Intent's
            // destContainerId. If the lookup throws, the old value stays and move still runs.
            mDstContainerId = mPersonaManager.getSecureFolderId();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
        move(context);
    }


    private void startMoveToKnoxGateActivity(Context context) {
        // When TestHelper reports a robo unit test, nothing is launched, so tests can run the
        // earlier steps without starting an activity.
        if (TestHelper.isRoboUnitTest()) {
            return;
        }
        Intent intent = new Intent(context, MoveToKnoxGateActivity.class);
        // Only the extras are carried over, not the action or data of moveIntent; buildMoveIntent
        // always adds extras, so requireNonNull passes after it.
        intent.putExtras(Objects.requireNonNull(moveIntent.getExtras()));
        context.startActivity(intent);
    }

    /***
     * Builds the Intent whose extras describe the source and destination
     * containers of the move; unassigned ids default to the personal space (0).
     */
    private void buildMoveIntent() {
        if (mSrcContainerId == NOT_ASSIGNED)
            mSrcContainerId = 0;
        if (mDstContainerId == NOT_ASSIGNED)
            mDstContainerId = 0;
        // Example: source 0 with a destination recognized as a secure folder id sets the
        // to-secure-folder flag; a secure-folder source with destination 0 sets the to-personal
        // flag; any other pair sets neither. The flags are only ever set to true, so they carry
        // over to later calls on the same instance.
        if (mSrcContainerId == 0 && mPersonaManager.isSecureFolderId(mDstContainerId))
            mIsMoveToSecureFolder = true;
        else if (SemPersonaManager.isSecureFolderId(mSrcContainerId) && mDstContainerId == 0)
            mIsMoveToPersonal = true;

        // Copying the incoming Intent keeps its other extras next to the ones added below.
        moveIntent = new Intent(mIntent);
        moveIntent.putExtra("srcContainerId", mSrcContainerId);
        moveIntent.putExtra("destContainerId", mDstContainerId);
        moveIntent.putExtra("targetId", mSecureFolderId);
        if (mIsMoveToSecureFolder) {
            moveIntent.putExtra("moveToSecureFolder", 1);
        } else if (mIsMoveToPersonal) {
            moveIntent.putExtra("moveToPersonal", 1);
        }

    }

    /***
     * Reads the source container id from the incoming Intent, and the
     * destination container id only if it has not been assigned yet.
     */
    private void extractContainerIDs() {
        if (mIntent == null)
            return;
        Bundle bundle = mIntent.getExtras();
        if (bundle != null) {
            // The source id is overwritten on every call and falls back to NOT_ASSIGNED when the
            // extra is absent.
            mSrcContainerId = bundle.getInt("srcContainerId", NOT_ASSIGNED);
            if (mDstContainerId == NOT_ASSIGNED)
                mDstContainerId = bundle.getInt("destContainerId", NOT_ASSIGNED);
        }
    }

    private void updateSecureFolderId() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException {
        mSecureFolderId = mPersonaManager.getSecureFolderId();
    }
}
