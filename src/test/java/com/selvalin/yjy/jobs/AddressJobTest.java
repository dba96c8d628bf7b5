package com.selvalin.yjy.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.AddOrEditAddressActivity;
import com.selvalin.yjy.ui.activity.AddressListActivity;
import com.selvalin.yjy.ui.activity.LocationActivity;
import com.selvalin.yjy.utils.ClickUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the user manages service addresses from the Profile tab. */
public class AddressJobTest extends ProfileListTestBase {

    @Test
    public void addEditDefaultDeleteFromProfile() throws Exception {
        AddressListActivity list = openFromProfile("13900000513", R.id.profile_address, AddressListActivity.class);
        RecyclerView rows = list.findViewById(R.id.add_list_recyclerview);

        // The place is picked on LocationActivity; offline its lookup fails and the typed text is offered.
        AddOrEditAddressActivity add = openForm(list);
        click(add, R.id.addr_location);
        LocationActivity location = next(LocationActivity.class);
        type(location, R.id.location_edt_search, "幸福小区");
        RecyclerView places = location.findViewById(R.id.recycler_view);
        waitFor("places", () -> count(places) == 1);
        assertEquals("幸福小区", rowText(places, 0, R.id.item_location_name));
        row(places, 0).performClick();
        assertTrue(location.isFinishing());
        returnResult(add, location);
        assertEquals("幸福小区", text(add, R.id.addr_location));
        save(list, add, "张三", "13911112222", "1号楼101");
        save(list, openForm(list), "李四", "13933334444", "2号楼202");

        waitFor("two rows", () -> count(rows) == 2);
        assertEquals("张三", rowText(rows, 0, R.id.item_addlist_addr_name));
        assertEquals("幸福小区1号楼101", rowText(rows, 0, R.id.item_addlist_addr_detail));
        assertEquals("默认地址", rowText(rows, 0, R.id.item_addr_cb_setdef));
        assertEquals("设为默认", rowText(rows, 1, R.id.item_addr_cb_setdef));

        // The second becomes the default; the server lists the default first.
        rowView(rows, 1, R.id.item_addr_cb_setdef).performClick();
        waitFor("new default", () -> "李四".equals(rowText(rows, 0, R.id.item_addlist_addr_name)));
        assertEquals("默认地址", rowText(rows, 0, R.id.item_addr_cb_setdef));

        // Edit the first one: the form starts from the row.
        rowView(rows, 1, R.id.item_addr_update).performClick();
        AddOrEditAddressActivity edit = next(AddOrEditAddressActivity.class);
        assertEquals("张三", text(edit, R.id.addr_contact));
        assertEquals("幸福小区", text(edit, R.id.addr_location));
        save(list, edit, "张三丰", "13911112222", "1号楼102");
        waitFor("edited row", () -> "张三丰".equals(rowText(rows, 1, R.id.item_addlist_addr_name)));
        assertEquals("幸福小区1号楼102", rowText(rows, 1, R.id.item_addlist_addr_detail));

        // Delete the default one after 是否删除？; the other becomes the default.
        rowView(rows, 0, R.id.item_addr_delete).performClick();
        confirm("是否删除？", "确认");
        waitFor("one row", () -> count(rows) == 1);
        assertEquals("删除成功", lastToast());
        assertEquals("张三丰", rowText(rows, 0, R.id.item_addlist_addr_name));
        assertEquals("默认地址", rowText(rows, 0, R.id.item_addr_cb_setdef));
    }

    @Test
    public void formChecksCancelledDeleteAndPicker() throws Exception {
        AddressListActivity list = openFromProfile("13900000514", R.id.profile_address, AddressListActivity.class);
        RecyclerView rows = list.findViewById(R.id.add_list_recyclerview);

        // Each missing field is named, and nothing is saved.
        AddOrEditAddressActivity add = openForm(list);
        type(add, R.id.addr_phone, "13955556666");
        type(add, R.id.addr_detail, "3号楼303");
        click(add, R.id.add_addr_comfirm);
        assertEquals("请输入联系人", lastToast());
        type(add, R.id.addr_contact, "王五");
        type(add, R.id.addr_phone, " ");
        click(add, R.id.add_addr_comfirm);
        assertEquals("请填写正确的联系电话", lastToast());
        type(add, R.id.addr_phone, "13955556666");
        type(add, R.id.addr_detail, "");
        click(add, R.id.add_addr_comfirm);
        assertEquals("请输入详细地址", lastToast());
        assertFalse(add.isFinishing());

        // Without a picked place the typed detail is enough.
        save(list, add, "王五", "13955556666", "3号楼303");
        waitFor("row", () -> count(rows) == 1);
        assertEquals("3号楼303", rowText(rows, 0, R.id.item_addlist_addr_detail));

        // 取消 keeps the address (the picker below loads it afresh).
        rowView(rows, 0, R.id.item_addr_delete).performClick();
        confirm("是否删除？", "取消");

        // Picker mode (booking screens pass jump_health 1): a row goes back as "address".
        Intent pick = new Intent(list, AddressListActivity.class).putExtra("jump_health", 1);
        AddressListActivity picker = start(AddressListActivity.class, pick);
        RecyclerView pickRows = picker.findViewById(R.id.add_list_recyclerview);
        waitFor("picker rows", () -> count(pickRows) == 1);
        row(pickRows, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        SaasModelPROTO.UserAddressVO chosen = (SaasModelPROTO.UserAddressVO)
                shadowOf(picker).getResultIntent().getSerializableExtra("address");
        assertEquals("王五", chosen.getContacts());
        assertEquals("3号楼303", chosen.getAddressInfo());
    }

    private static AddOrEditAddressActivity openForm(AddressListActivity list) throws Exception {
        click(list, R.id.add_new_address);
        return next(AddOrEditAddressActivity.class);
    }

    /** Fills the form, saves it and hands the result back to the list. */
    private static void save(AddressListActivity list, AddOrEditAddressActivity form, String contact,
                             String phone, String detail) throws Exception {
        type(form, R.id.addr_contact, contact);
        type(form, R.id.addr_phone, phone);
        type(form, R.id.addr_detail, detail);
        // The form drops a save within 500 ms of the last one (ClickUtil), and ClickUtil keeps that
        // time across tests while the clock starts again: let the clock run until a click passes.
        while (ClickUtil.isFastDoubleClick()) {
            idleFor(100);
        }
        idleFor(600);
        click(form, R.id.add_addr_comfirm);
        waitFor("saved", form::isFinishing);
        returnResult(list, form);
    }
}
