/*
 * Checks that Robolectric starts the manifest's application class, that getInstance returns that
 * same object, and that its string resources resolve.
 */
package com.nornetia.elohas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CeltApplicationTest extends AppTestBase {

    @Test
    public void startsFromTheManifestWithTheAppsResources() {
        CeltApplication app = (CeltApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CeltApplication.getInstance());
        assertEquals("E生活", app.getString(R.string.app_name));
    }
}
