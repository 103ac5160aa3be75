/*
 * Drives the family management pages end to end under Robolectric: the family list, a family's
 * settings, its rooms and room pages, adding a family, and member pages with their roles and room
 * rights. Each test signs in through UniRuntime's module. It then follows the page flow by popping
 * each started intent with open, building the target activity from it and idling the main looper
 * so its loads finish. Outcomes are checked both on the views and in Cloud.INSTANCE or
 * FamilyCloud.INSTANCE, where the stored homes, rooms, members and room rights live.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellenia.zz.elekeeper.EternModule;
import com.pellenia.zz.elekeeper.UniRuntime;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.domainapi.FamilyLogicManager;
import com.tuya.smart.family.main.view.activity.AddFamilyActivity;
import com.tuya.smart.family.main.view.activity.AddRoomActivity;
import com.tuya.smart.family.main.view.activity.FamilyManageActivity;
import com.tuya.smart.family.main.view.activity.FamilySettingActivity;
import com.tuya.smart.family.main.view.activity.RoomManageActivity;
import com.tuya.smart.family.main.view.activity.RoomSettingActivity;
import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.familymember.activity.AddMemberActivity;
import com.tuya.smart.familymember.activity.FamilyMemberActivity;
import com.tuya.smart.familymember.activity.RoomPickActivity;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.family.base.api.bean.MemberBean;
import androidx.recyclerview.widget.RecyclerView;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.standin.Cloud;
import com.tuya.smart.home.sdk.standin.FamilyCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.dcloud.PandoraEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyManagePagesTest {
    /**
     * A PandoraEntry activity set up through resume serves as the first page. signIn builds its
     * module on it, and the router starts pages from it.
     */
    private final Activity page = Robolectric.buildActivity(PandoraEntry.class).setup().get();

    /**
     * Logs in through the module's tuyaLogin with the uid and a fixed password. It then blocks on
     * callback.await(1000) and returns the homeId field of the JSON the callback answered with.
     */
    private long signIn(String uid) throws Exception {
        EternModule module = UniRuntime.createModule(page);
        UniRuntime.Callback callback = new UniRuntime.Callback();
        JSONObject options = new JSONObject();
        options.put("uid", uid);
        options.put("passwd", "pw");
        module.tuyaLogin(options, callback);
        return callback.await(1000).getLongValue("homeId");
    }

    /**
     * Takes the next started intent of from, checks that it targets the expected page, and builds
     * that page from it so the page sees the intent's extras. The expected page must be the next
     * one queued, since getNextStartedActivity removes each intent it returns.
     */
    private static <T extends Activity> T open(Activity from, Class<T> page) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        T opened = Robolectric.buildActivity(page, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /**
     * Turns each adapter item into text with String.valueOf, so rows match names only as far as
     * the items' toString gives them.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /**
     * Reads the rooms stored in Cloud.INSTANCE for the home, checking what was saved rather than
     * what a page shows.
     */
    private static List<String> roomNames(long homeId) {
        List<String> names = new ArrayList<>();
        for (RoomBean room : Cloud.INSTANCE.homes.get(homeId).getRooms()) {
            names.add(room.getName());
        }
        return names;
    }

    /** The family list opens a family's settings: renamed there, its rooms' page removes a room and adds one, and the settings page counts its rooms each time it comes back. */
    @Test
    public void aListedFamilyIsRenamedAndARoomOfItRemoved() throws Exception {
        long homeId = signIn("family-manage-user");
        IFamilyDataCallback nothing = null;
        // Two rooms are added in this order, so the rooms page later lists Study then Hall, and
        // the settings page first counts 2.
        FamilyLogicManager.newInstance().getRoomUseCase().addRoom(homeId, "Study", nothing);
        FamilyLogicManager.newInstance().getRoomUseCase().addRoom(homeId, "Hall", nothing);

        UrlRouter.execute(UrlRouter.makeBuilder(page, "family_manage"));
        FamilyManageActivity families = open(page, FamilyManageActivity.class);
        ListView list = families.findViewById(R.id.lv_family_list);
        // The list may hold other families, so the row is found by the home's stored name.
        int row = rows(list).indexOf(Cloud.INSTANCE.homes.get(homeId).getName());
        shadowOf(list).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();

        // Built by hand instead of through open so the controller is kept. Its pause and resume
        // later bring the settings page back to the front.
        ActivityController<FamilySettingActivity> settingPage = Robolectric.buildActivity(FamilySettingActivity.class,
                shadowOf(families).getNextStartedActivity()).setup();
        FamilySettingActivity setting = settingPage.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the owner is a member so far.
        assertEquals(1, ((ListView) setting.findViewById(R.id.lv_family_members)).getAdapter().getCount());
        TextView roomCount = setting.findViewById(R.id.tv_family_rooms);
        assertEquals(setting.getString(R.string.family_setting_rooms, 2), roomCount.getText().toString());
        setting.findViewById(R.id.tv_family_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_input)).setText("Lake house");
        rename.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rename is checked both in the stored home and on the settings page's own name view.
        assertEquals("Lake house", Cloud.INSTANCE.homes.get(homeId).getName());
        assertEquals("Lake house", ((TextView) setting.findViewById(R.id.tv_family_name)).getText().toString());

        setting.findViewById(R.id.tv_family_rooms).performClick();
        RoomManageActivity rooms = open(setting, RoomManageActivity.class);
        ListView roomList = rooms.findViewById(R.id.lv_family_list);
        assertEquals(Arrays.asList("Study", "Hall"), rows(roomList));
        // A long click on position 0 removes Study straight away, with no dialog confirmed in
        // between.
        roomList.getOnItemLongClickListener().onItemLongClick(roomList, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Hall"), rows(roomList));
        assertEquals(Arrays.asList("Hall"), roomNames(homeId));
        // the settings page, back in front, counts the rooms left, and then one added
        settingPage.pause().resume();
        assertEquals(setting.getString(R.string.family_setting_rooms, 1), roomCount.getText().toString());
        // The room is added from the rooms page. The settings count changes only after the
        // settings page's next pause and resume.
        rooms.findViewById(R.id.btn_family_add).performClick();
        AddRoomActivity add = open(rooms, AddRoomActivity.class);
        ((EditText) add.findViewById(R.id.et_room_name)).setText("Loft");
        add.findViewById(R.id.btn_room_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settingPage.pause().resume();
        assertEquals(setting.getString(R.string.family_setting_rooms, 2), roomCount.getText().toString());
    }

    /** The list's add button opens the add page, which creates the named family with the default rooms it offers checked. */
    @Test
    public void theListsAddButtonCreatesANamedFamily() throws Exception {
        signIn("family-add-user");
        UrlRouter.execute(UrlRouter.makeBuilder(page, "family_manage"));
        FamilyManageActivity families = open(page, FamilyManageActivity.class);
        families.findViewById(R.id.btn_family_add).performClick();
        AddFamilyActivity add = open(families, AddFamilyActivity.class);
        ListView rooms = add.findViewById(R.id.lv_family_rooms);
        // The add page lists FamilyCloud.DEFAULT_ROOMS in order, with every row checked.
        assertEquals(FamilyCloud.DEFAULT_ROOMS, rows(rooms));
        assertEquals(FamilyCloud.DEFAULT_ROOMS.size(), rooms.getCheckedItemCount());
        // Unchecking the first row must leave that room out of the new family.
        rooms.setItemChecked(0, false);

        ((EditText) add.findViewById(R.id.et_family_name)).setText("Cabin");
        add.findViewById(R.id.btn_family_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> cabinRooms = null;
        // Searches the current user's homes for the one named Cabin. If none matches, cabinRooms
        // stays null and the assertion below fails.
        for (HomeBean home : FamilyCloud.INSTANCE.homesOf(FamilyCloud.INSTANCE.currentUser().getUid())) {
            if ("Cabin".equals(home.getName())) {
                cabinRooms = roomNames(home.getHomeId());
            }
        }
        // subList(1, size) is the default list without its first, unchecked entry. With n default
        // rooms, Cabin must hold the other n - 1 in the same order.
        assertEquals(FamilyCloud.DEFAULT_ROOMS.subList(1, FamilyCloud.DEFAULT_ROOMS.size()), cabinRooms);
        assertEquals(true, add.isFinishing());
    }

    /** The owner adds an administrator from the family's settings; the member's page opens showing the role and removes the member. */
    @Test
    public void anOwnerAddsAMemberAndRemovesItOnItsPage() throws Exception {
        long homeId = signIn("family-member-owner");
        FamilyBean family = new FamilyBean();
        family.setHomeId(homeId);
        family.setFamilyName("Owner's home");
        // Opened directly with the family in the EXTRA_FAMILY extra, the extra the settings page
        // reads its family from.
        FamilySettingActivity setting = Robolectric.buildActivity(FamilySettingActivity.class,
                new Intent().putExtra(FamilyManageActivity.EXTRA_FAMILY, family)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        setting.findViewById(R.id.btn_family_add_member).performClick();
        AddMemberActivity add = open(setting, AddMemberActivity.class);
        ((EditText) add.findViewById(R.id.et_member_name)).setText("Ann");
        ((EditText) add.findViewById(R.id.et_member_account)).setText("ann-account");
        ((CheckBox) add.findViewById(R.id.cb_member_admin)).setChecked(true);
        // The admin box is checked, so Ann joins as an administrator, which her page later shows
        // with the ty_manager text.
        add.findViewById(R.id.btn_member_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, add.isFinishing());

        ListView members = setting.findViewById(R.id.lv_family_members);
        // Ann's row is found by name, since the owner's row is also listed.
        int ann = rows(members).indexOf("Ann");
        shadowOf(members).performItemClick(ann);
        FamilyMemberActivity member = open(setting, FamilyMemberActivity.class);
        // the page opens showing the member's role
        assertEquals(member.getString(R.string.family_member_role, member.getString(R.string.ty_manager)),
                ((TextView) member.findViewById(R.id.tv_member_role)).getText().toString());
        member.findViewById(R.id.btn_member_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, member.isFinishing());
        // Only the owner is left after the removal.
        assertEquals(1, FamilyCloud.INSTANCE.membersOf(homeId).size());
    }

    /** A family's rooms page adds a room by name; the room's page moves a device of the home into it. */
    @Test
    public void aRoomIsAddedAndAHomesDeviceMovedIntoIt() throws Exception {
        long homeId = signIn("family-room-user");
        DeviceBean lamp = new DeviceBean();
        lamp.setDevId("family-room-lamp");
        lamp.setName("Lamp");
        Cloud.INSTANCE.addDevice(homeId, lamp);
        FamilyBean family = new FamilyBean();
        family.setHomeId(homeId);
        // The controller is kept so that pause and resume can bring the rooms page back after
        // Attic is added.
        ActivityController<RoomManageActivity> controller = Robolectric.buildActivity(RoomManageActivity.class,
                new Intent().putExtra(FamilyManageActivity.EXTRA_FAMILY, family)).setup();
        RoomManageActivity rooms = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        rooms.findViewById(R.id.btn_family_add).performClick();
        AddRoomActivity add = open(rooms, AddRoomActivity.class);
        ((EditText) add.findViewById(R.id.et_room_name)).setText("Attic");
        add.findViewById(R.id.btn_room_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, add.isFinishing());

        // Resuming the page reloads its list, so Attic is there to click.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = rooms.findViewById(R.id.lv_family_list);
        shadowOf(list).performItemClick(rows(list).indexOf("Attic"));
        RoomSettingActivity room = open(rooms, RoomSettingActivity.class);
        ListView devices = room.findViewById(R.id.lv_room_devices);
        // The room page lists the home's devices, here only Lamp, for moving into the room.
        assertEquals(Arrays.asList("Lamp"), rows(devices));
        devices.setItemChecked(0, true);
        room.findViewById(R.id.btn_room_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, room.isFinishing());
        // Only rooms named Attic are checked, and Lamp must be the first device stored in each.
        for (RoomBean attic : Cloud.INSTANCE.homes.get(homeId).getRooms()) {
            if ("Attic".equals(attic.getName())) {
                assertEquals("family-room-lamp", attic.getDeviceList().get(0).getDevId());
            }
        }
    }

    /** A member's page shows its devices, saves and shows its role in the rights dialog, and opens the room picker: the checked room is saved for the member and preselected next time. */
    @Test
    public void aMembersPickedRoomIsSavedAndPreselected() throws Exception {
        long homeId = signIn("family-rights-owner");
        IFamilyDataCallback nothing = null;
        FamilyLogicManager.newInstance().getRoomUseCase().addRoom(homeId, "Den", nothing);
        shadowOf(Looper.getMainLooper()).idle();
        // Den's id is taken as the home's first stored room; the authRooms check below depends on
        // that room being Den.
        long den = Cloud.INSTANCE.homes.get(homeId).getRooms().get(0).getRoomId();
        User user = new User();
        user.setUid("family-rights-guest");
        MemberBean guest = new MemberBean();
        // The guest is added straight into FamilyCloud. Only its member id is set on the
        // MemberBean the page receives.
        guest.setMemberId(FamilyCloud.INSTANCE.addMember(homeId, user, -1).getMemberId());
        FamilyBean family = new FamilyBean();
        family.setHomeId(homeId);
        // Opened with the member, the family and role 2 under the extra keys the page reads.
        FamilyMemberActivity member = Robolectric.buildActivity(FamilyMemberActivity.class, new Intent()
                .putExtra("member", guest).putExtra("familyBean", family).putExtra("role", 2)).setup().get();
        // The guest has no devices, so the count shows 0.
        assertEquals(member.getString(R.string.family_member_devices, 0), ((TextView) member.findViewById(R.id.tv_member_devices)).getText().toString());
        member.findViewById(R.id.tv_member_role).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog as it opened saves the role, which the page then shows as an
        // ordinary member.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(member.getString(R.string.family_member_role, member.getString(R.string.family_ordinary_member)), ((TextView) member.findViewById(R.id.tv_member_role)).getText().toString());

        member.findViewById(R.id.tv_member_rooms).performClick();
        // peek leaves the intent queued so open can still pop it; the intent is kept to hand the
        // picker's result back to this request.
        Intent toPick = shadowOf(member).peekNextStartedActivityForResult().intent;
        RoomPickActivity pick = open(member, RoomPickActivity.class);
        RecyclerView rooms = pick.findViewById(R.id.rv_room_pick);
        rooms.measure(0, 0);
        // Layout makes the picker create view holders. Position 1 is the row that saves Den, as
        // the authRooms check shows.
        rooms.layout(0, 0, 1000, 1000);
        rooms.findViewHolderForAdapterPosition(1).itemView.performClick();
        pick.findViewById(R.id.btn_room_pick_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // authRooms in FamilyCloud maps the member id to the room ids saved for that member.
        assertEquals(Arrays.asList(den), FamilyCloud.INSTANCE.authRooms.get(guest.getMemberId()));

        // Delivers the picker's result to the member page, which must then pass Den as the
        // selection when the picker opens again.
        shadowOf(member).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        member.findViewById(R.id.tv_member_rooms).performClick();
        assertEquals(den, shadowOf(member).getNextStartedActivity().getLongArrayExtra("extra_args_selections")[0]);
    }
}
