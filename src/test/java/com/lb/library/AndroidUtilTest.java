/*
 * Calls AndroidUtil.verify with this number and expects the current process to be killed.
 * Robolectric's ShadowProcess records the kill instead of ending the test run.
 */
package com.lb.library;

import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    @Test
    public void wrongCertificateHashEndsTheProcess() {
        AndroidUtil.verify(RuntimeEnvironment.getApplication(), 219029879);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
