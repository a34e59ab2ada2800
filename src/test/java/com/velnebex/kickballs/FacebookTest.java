/*
 * Robolectric tests of the Facebook entry points called by name. Login, sharing and invites each
 * start a Facebook activity whose intent extras are checked. Device.result then feeds back an
 * answer that shows up as a callback in ShadowAppActivity.heard or as a TalkingDataGA event.
 */
package com.velnebex.kickballs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	@Test
	public void loginSucceedsWithTheProfileOrIsCancelled() throws Exception {
		Device.launch(true);
		Device.call("FacebookLogin", "");
		Intent login = Device.started(LoginManager.REQUEST_CODE);
		// Login asks for exactly these two permissions, in this order.
		assertEquals(List.of("public_profile", "user_friends"), login.getStringArrayListExtra("permissions"));
		assertTrue(TalkingDataGA.calls.contains("onEvent FB登陆"));
		Device.result(LoginManager.REQUEST_CODE, Activity.RESULT_OK, "access_token=tok1", "user_id=42");

		Device.call("FacebookLogin", "");
		Device.started(LoginManager.REQUEST_CODE);
		Device.result(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED);
		// A success reports 1, the access token and the user JSON built from the returned id; a
		// cancel reports 0 with a null token and a null user.
		assertEquals(List.of("fbLogincb 1|tok1|{\"id\":\"42\"}", "fbLogincb 0|null|null"), ShadowAppActivity.heard);
	}

	@Test
	public void loginError() throws Exception {
		Device.launch(true);
		Device.call("FacebookLogin", "");
		// An error extra in an OK result still reports failure.
		Device.result(LoginManager.REQUEST_CODE, Activity.RESULT_OK, "error=denied");
		assertEquals(List.of("fbLogincb 0|null|null"), ShadowAppActivity.heard);
	}

	@Test
	public void realPictureOfAUser() throws Exception {
		Device.launch(true);
		Device.call("FacebookLogin", "");
		Device.result(LoginManager.REQUEST_CODE, Activity.RESULT_OK, "access_token=tok1", "user_id=7");
		// The argument is a tag that the callback echoes back and a user id; the reply carries id
		// 42, not the logged-in user 7.
		Device.call("FacebookRealPic", "me1|42");
		// Index 1 is read because the login callback comes first.
		assertEquals("picRealcb me1|{\"id\":\"42\"}", ShadowAppActivity.heard.get(1));
	}

	@Test
	public void shareAVictory() throws Exception {
		Device.launch(true);
		// The argument is split on | into title, description and image URL, which become the og:
		// extras checked below.
		Device.call("fbShare", "Victory|Scored 120|http://img.example/a.png");
		Intent share = Device.started(ShareDialog.REQUEST_CODE);
		assertEquals("games.celebrate", share.getStringExtra("action_type"));
		assertEquals("Victory", share.getStringExtra("og:title"));
		assertEquals("Scored 120", share.getStringExtra("og:description"));
		assertEquals("http://img.example/a.png", share.getStringExtra("og:image"));
		assertEquals(Device.activity.getString(R.string.fb_shareGraphUrl), share.getStringExtra("og:url"));
		assertEquals(Device.activity.getString(R.string.facebook_app_id), share.getStringExtra("fb:app_id"));
		Device.result(ShareDialog.REQUEST_CODE, Activity.RESULT_OK);
		// A successful share logs its event as the most recent TalkingData call.
		assertEquals("onEvent FB分享成功", TalkingDataGA.calls.get(TalkingDataGA.calls.size() - 1));
	}

	@Test
	public void inviteFriends() throws Exception {
		Device.launch(true);
		Device.call("fbInviteFriends", "");
		Intent invite = Device.started(AppInviteDialog.REQUEST_CODE);
		assertEquals(Device.activity.getString(R.string.fb_inviteLink), invite.getStringExtra("app_link_url"));
		assertEquals(Device.activity.getString(R.string.fb_inviteImg), invite.getStringExtra("preview_image_url"));
	}
}
