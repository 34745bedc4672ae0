/*
 * Robolectric tests drive the help screen the way the tab host starts it, with a KsAppInfo extra
 * that carries only the app name and icon. One test clicks the network check button, waits for the
 * last probe row to become visible, and then reads each row's state text. The other test clicks
 * feedback and inspects the intent that the screen starts. Each test builds its own activity
 * through help(), so the two tests share no screen state.
 */
package com.allavel.other;

import static com.allavel.SupportTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allavel.AppResources;
import com.allavel.ksfamily.KsAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KSHelpActivityTest {

	final Application app = RuntimeEnvironment.getApplication();

	/** The help tab as KSHelpTabActivity starts it: name and icon only. */
	KSHelpActivity help() {
		// The screen reads the extra under the key "ksAppInfo". No partner, id or version is set
		// here, so the values the feedback test expects for them come from the screen itself.
		KsAppInfo info = new KsAppInfo();
		info.setAppName(app.getString(AppResources.StringResources.app_name));
		info.setIcon(app.getApplicationInfo().icon);
		Bundle extras = new Bundle();
		extras.putSerializable("ksAppInfo", info);
		return Robolectric.buildActivity(KSHelpActivity.class, new Intent(app, KSHelpActivity.class).putExtras(extras))
				.setup().get();
	}

	@Test
	public void theNetworkCheckProbesEachServiceInTurn() throws Exception {
		KSHelpActivity help = help();
		// The click starts the probes. The rows change later, so the test polls instead of
		// asserting right after the click.
		help.findViewById(AppResources.IdResources.ksapp_detectione_btn).performClick();
		// the rows fill in one after another; service5 is the last
		waitUntil(() -> help.service5State.getVisibility() == View.VISIBLE);

		assertEquals("连接成功", help.serviceConfigState.getText().toString());
		assertTrue(help.serviceConfigText.getText().toString().matches("页面服务器 127\\.0\\.0\\.\\d+"));
		assertEquals("连接成功", help.urlState.getText().toString());
		assertEquals("连接成功", help.singleAssetPrefixState.getText().toString());
		// service1 and service2 are service lines; the others answer the probe with 404
		assertEquals("连接成功", help.service1State.getText().toString());
		assertEquals("连接成功", help.service2State.getText().toString());
		assertEquals("连接超时", help.serviceState.getText().toString());
		assertEquals("连接超时", help.service5State.getText().toString());
		// Once the last row has an answer, its progress bar must be hidden, not merely its state
		// text shown.
		assertEquals(View.GONE, help.service5Bar.getVisibility());
	}

	@Test
	public void feedbackOpensTheFormWithThisAppsPartnerAndVersion() {
		KSHelpActivity help = help();
		help.findViewById(AppResources.IdResources.ksapp_opinionfeed_btn).performClick();

		// getNextStartedActivity removes the intent from the shadow's queue, so this reads the
		// first activity the click started.
		Intent started = shadowOf(help).getNextStartedActivity();
		assertEquals(KSUserOpinionFeedActivity.class.getName(), started.getComponent().getClassName());
		KsAppInfo info = (KsAppInfo) started.getSerializableExtra("ksAppInfo");
		// The partner, package id and version were absent from the extra that help() passed in, so
		// the screen must add them before handing the info to the form.
		assertEquals("android", info.getDetailUrl());
		assertEquals(app.getPackageName(), info.getId());
		assertEquals("1.0", info.getVersionName());
	}
}
