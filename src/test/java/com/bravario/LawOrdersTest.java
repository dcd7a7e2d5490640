/*
 * Drives the law-service screens under Robolectric against a StandInServer that is started fresh
 * for each test and stopped after it, so orders, bids and replies made by one test never reach
 * another. Each test opens a screen with Backend.open, waits in shown for the texts it expects,
 * taps rows and buttons by their visible text, and follows the activity each tap starts with
 * Backend.next. Backend.lawSignIn switches between the user account lawuser and the lawyer account
 * lawyer01 partway through a flow, so both sides of one order are exercised on the same server
 * data. Guarded buttons are tapped only after pause.
 */
package com.bravario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalravan.law.R;
import com.zalravan.law.app.lawyer.LawyerListActivity;
import com.zalravan.law.app.lawyer.details.comm.CommentActivity;
import com.zalravan.law.app.lawyer.details.server.DrawnUpDocActivity;
import com.zalravan.law.app.lawyer.entrustment.EntrustmentListActivity;
import com.zalravan.law.app.lawyer.lovereply.list.LoveReplyActivity;
import com.zalravan.law.app.lawyer.lovereply.reply.ReplyListActivity;
import com.zalravan.law.app.mine.consult.consultDetail.ConsultDetailActivity;
import com.zalravan.law.app.mine.consult.consults.ConsultListActivity;
import com.zalravan.law.app.mine.order.MyOrderActivity;
import com.zalravan.law.app.mine.order.MyServerActivity;
import com.zalravan.law.app.mine.order.ServiceFinishActivity;
import com.zalravan.law.app.mine.order.detail.OrderDetailBidActivity;
import com.zalravan.law.app.mine.order.detail.OrderDetailEvalActivity;
import com.zalravan.law.app.mine.order.detail.OrderDetailPayActivity;
import com.zalravan.law.app.mine.order.detail.ServerDetailCloseActivity;
import com.zalravan.law.app.mine.order.detail.ServerDetailEvalActivity;
import com.zalravan.law.app.mine.order.detail.ServerDetailServerActivity;
import com.zalravan.law.app.online.LeavaMsgActivity;
import com.zalravan.law.app.online.OnLineListActivity;
import com.zalravan.law.app.online.OnlineActivity;
import com.zalravan.law.app.online.four.FreeConsActivity;
import com.zalravan.law.app.online.four.HotLineActivity;
import com.zalravan.law.app.pay.PayResultActivity;
import com.zalravan.law.app.pay.PaymentActivity;
import com.zalravan.law.rongcloud.UserWaitActivity;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.takephoto.mode.TImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import server.StandInServer;

/**
 * The law-service module's lawyers, consults, orders and payment against the stand-in, each screen
 * started with the Intent its caller builds (the lawyer tab's fragments, the user centre).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LawOrdersTest {
    /**
     * Set in start and released in stop; tests also reach into it directly, as with
     * server.law.orders, to change order state that no screen in the app changes.
     */
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
    }

    @After
    public void stop() {
        Backend.stop(server);
    }

    /**
     * Returns the activity's decor view only after every given text has been found in it, so the
     * caller can search or tap rows that load asynchronously; with no texts it returns the root at
     * once.
     */
    private static View shown(Activity activity, String... texts) {
        View root = activity.getWindow().getDecorView();
        for (String text : texts) Backend.await(() -> Backend.find(root, text) != null);
        return root;
    }

    /** Screens take a guarded tap only a second after the last one (ButtonUtils). */
    private static void pause() throws InterruptedException {
        // A real sleep rather than a looper advance, so each call adds a second to the test's run
        // time; call it only before a tap that the guard would otherwise drop.
        Thread.sleep(1000);
    }

    /**
     * Sets the text directly without moving focus, unlike the type helper in MyRecordsTest; text
     * watchers on the field still run, which is what enables or disables the pay button in the
     * form tests.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void theLawyerListShowsTheServedLawyersByField() {
        // All three names must be present before filtering, so the later absence of a name shows
        // that the filter removed it and not that the list had not yet loaded.
        View list = shown(Backend.open(LawyerListActivity.class, new Intent()), "李律师", "张律师", "赵顾问");
        Backend.tap(list, "擅长领域");
        Backend.tapItem(list.findViewById(R.id.field_gridview), "劳动纠纷");
        // The disappearance of 李律师 marks the arrival of the filtered list; only after it does the
        // single check on the other two names mean anything.
        Backend.await(() -> Backend.find(list, "李律师") == null);
        assertTrue(Backend.find(list, "张律师") != null && Backend.find(list, "赵顾问") == null);
    }

    @Test
    public void aConsultShowsInTheUsersListAndALawyersReplyInItsDetail() {
        // The consult is left while signed in as lawuser, so it appears in that account's consult
        // list.
        Backend.lawSignIn(server, "lawuser");
        LeavaMsgActivity leave = Backend.open(LeavaMsgActivity.class, new Intent());
        View form = shown(leave, "婚姻家庭");
        Backend.tapItem(form, "婚姻家庭");
        type(form, R.id.et_content, "离婚后孩子的抚养权怎么判？");
        Backend.tap(form, "提交");
        // The form finishes itself after a successful submit; waiting on isFinishing keeps the
        // list below from being read before the consult is saved.
        Backend.await(leave::isFinishing);
        shown(Backend.open(ConsultListActivity.class, new Intent()), "离婚后孩子的抚养权怎么判？", "婚姻家庭");

        Backend.lawSignIn(server, "lawyer01");
        // As lawyer01, the open question is awaited and then tapped by the same text to reach its
        // reply list.
        Backend.tap(shown(Backend.open(LoveReplyActivity.class, new Intent()), "离婚后孩子的抚养权怎么判？"), "离婚后孩子的抚养权怎么判？");
        ReplyListActivity reply = Backend.next(ReplyListActivity.class);
        shown(reply, "离婚后孩子的抚养权怎么判？").findViewById(R.id.tv_answer).performClick();
        // The answer box is a PopupWindow rather than a dialog, so it is fetched from the
        // application shadow's latest popup and searched there.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        type(pop, R.id.et_content, "抚养权按有利于子女的原则判决。");
        Backend.tap(pop, "发送");
        // The reply appearing in the reply list confirms the send reached the server.
        shown(reply, "抚养权按有利于子女的原则判决。");

        Backend.lawSignIn(server, "lawuser");
        // Back as the user, the row now shows a count of one reply, and its detail names the
        // lawyer who answered.
        Backend.tap(shown(Backend.open(ConsultListActivity.class, new Intent()), "1条回复"), "离婚后孩子的抚养权怎么判？");
        shown(Backend.next(ConsultDetailActivity.class), "李律师", "抚养权按有利于子女的原则判决。");
    }

    @Test
    public void onlineServicesListClassesAndThePortalOpensTheHotline() throws Exception {
        Backend.tap(shown(Backend.open(OnlineActivity.class, new Intent()), "办事大厅", "公证服务"), "公证服务");
        shown(Backend.next(OnLineListActivity.class), "学历公证");

        FreeConsActivity free = Backend.open(FreeConsActivity.class, new Intent());
        WebView portal = free.findViewById(R.id.webview);
        // The JavaScript interface is looked up only after a URL has been loaded into the WebView.
        Backend.await(() -> shadowOf(portal).getLastLoadedUrl() != null);
        Object bridge = shadowOf(portal).getJavascriptInterface("WebViewJavascriptBridge");
        // The handler is called the way the page's script would call it, with a handler name, data
        // and a null callback; getMethod finds only public methods, and setAccessible is still
        // needed when the bridge's class itself is not public.
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "hotlineConsultation", "1", null);
        // The hotline handler has to start HotLineActivity, which Backend.next expects.
        Backend.next(HotLineActivity.class);
    }

    @Test
    public void anOrderSavedFromAServiceShowsUnpaidAndThePayResultShowsFailure() throws Exception {
        Backend.lawSignIn(server, "lawuser");
        Backend.tap(shown(Backend.open(LawyerListActivity.class, new Intent()), "李律师"), "图文咨询");
        DrawnUpDocActivity form = Backend.next(DrawnUpDocActivity.class);
        View online = shown(form, "下单付款后与律师在线文字交流，律师当日内答复。");
        // This service needs no address, phone or requirement, so those fields are hidden and
        // payment can start at once.
        for (int field : new int[] {R.id.address, R.id.phone, R.id.xuqiu_edit}) assertFalse(form.findViewById(field).isShown());
        Backend.tap(online, "立即支付");
        PaymentActivity payment = Backend.next(PaymentActivity.class);
        Backend.tap(shown(payment, "图文咨询", "¥60.00"), "确认支付");
        // The first payment fails, which leaves the order saved but unpaid.
        shown(Backend.next(PayResultActivity.class), "抱歉，支付失败");

        // Extra index 1 opens the unpaid tab; no 律师函 order is unpaid for this user, since each
        // test starts from fresh server data.
        View unpaid = shown(Backend.open(MyOrderActivity.class, new Intent().putExtra("index", 1)), "图文咨询", "待付款");
        assertNull(Backend.find(unpaid, "律师函"));

        // only the billing service (here the test's own call) pays it: the paid consult waits for the lawyer
        server.law.orders.setPaid(payment.getIntent().getStringExtra("orderCode"));
        Backend.tap(unpaid, "图文咨询");
        View order = shown(Backend.next(OrderDetailPayActivity.class), "图文咨询", "立即支付");
        // The earlier 立即支付 tap fell within the guard's second, so this tap waits one second first.
        pause();
        Backend.tap(order, "立即支付");
        Backend.tap(shown(Backend.next(PaymentActivity.class), "确认支付"), "确认支付");
        // Once the order is marked paid, payment succeeds and the consult moves on to the waiting
        // screen.
        shown(Backend.next(PayResultActivity.class), "图文咨询购买成功");
        Backend.next(UserWaitActivity.class);
    }

    @Test
    public void aLetterOrderCarriesTheAreaPickedOnItsWheels() throws Exception {
        Backend.lawSignIn(server, "lawuser");
        Backend.tap(shown(Backend.open(LawyerListActivity.class, new Intent()), "李律师"), "律师函");
        DrawnUpDocActivity form = Backend.next(DrawnUpDocActivity.class);
        View root = shown(form, "律师与您沟通事实后起草并发出律师函。");
        // Unlike the grab order in aGrabOrderPaysOnlyWithAQuote, this form hides the quote row and
        // its checkbox.
        assertEquals(View.GONE, form.findViewById(R.id.baojia_rl).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.checkbox).getVisibility());
        // The area list has to be saved in SpUtil before the wheels can be built from it.
        Backend.await(() -> SpUtil.getArea() != null);
        shadowOf(Looper.getMainLooper()).idle(); // the form makes the wheels' lists on a thread of its own
        pause();
        type(root, R.id.phone, "13800000011");
        type(root, R.id.xuqiu_edit, "请代发律师函催告对方还款。");
        assertFalse(form.findViewById(R.id.paybtn).isEnabled()); // no area yet
        form.findViewById(R.id.address).performClick();
        // The address row opens an AlertDialog whose custom view holds the NumberPickers as
        // children of one ViewGroup.
        android.app.Dialog wheels = ShadowDialog.getLatestDialog();
        Backend.await(() -> wheels.isShowing());
        ViewGroup pickers = (ViewGroup) ((ViewGroup) wheels.findViewById(android.R.id.custom)).getChildAt(0);
        // With notify set to true, setValueInternal moves a picker as a scroll would and fires its
        // change listener, so the city wheel refills for the chosen province; setValue would not
        // notify the listener.
        Method pick = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        pick.setAccessible(true);
        pick.invoke(pickers.getChildAt(0), 1, true); // 示范省
        pick.invoke(pickers.getChildAt(1), 1, true); // 示范市 (after its 全部)
        ((android.app.AlertDialog) wheels).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The shown address keeps the third wheel's 全部, while the address passed on to payment
        // below drops it.
        Backend.await(() -> Backend.find(root, "示范省-示范市-全部") != null);
        assertTrue(form.findViewById(R.id.paybtn).isEnabled());
        Backend.tap(root, "立即支付");
        assertEquals("示范省-示范市", Backend.next(PaymentActivity.class).getIntent().getStringExtra("address"));

        // Read back through the unpaid tab, the saved order carries the city, phone and
        // requirement typed above.
        Backend.tap(shown(Backend.open(MyOrderActivity.class, new Intent().putExtra("index", 1)), "律师函"), "律师函");
        shown(Backend.next(OrderDetailPayActivity.class), "示范市", "13800000011", "请代发律师函催告对方还款。");
    }

    @Test
    public void aLawyersClosedOrderIsDeletedByItsButton() {
        Backend.lawSignIn(server, "lawyer01");
        // lawyer01's served data already holds a closed 律师见面 order; tapping it opens the
        // closed-order detail.
        Backend.tap(shown(Backend.open(MyServerActivity.class, new Intent()), "律师见面"), "律师见面");
        ServerDetailCloseActivity closed = Backend.next(ServerDetailCloseActivity.class);
        Backend.tap(shown(closed, "删除订单"), "删除订单");
        // The confirm dialog is searched through its decor view; the detail finishes only once the
        // delete goes through.
        Backend.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Backend.await(closed::isFinishing);
    }

    @Test
    public void aLawyersBidShowsInTheUsersOrderWhichTheUserThenEvaluates() throws Exception {
        Backend.lawSignIn(server, "lawyer01");
        LawyerListActivity entrusts = Backend.open(LawyerListActivity.class, new Intent());
        // The entrustment row is found by its description, and its 竞标 button is tapped in the same
        // list; 已竞标 then confirms the bid.
        Backend.tap(shown(entrusts, "对方拖欠货款三个月，需要发律师函催告。"), "竞标");
        shown(entrusts, "已竞标");

        Backend.lawSignIn(server, "lawuser");
        // Extra index 2 opens the user's tab where the letter order waits for a choice among its
        // bidders.
        Backend.tap(shown(Backend.open(MyOrderActivity.class, new Intent().putExtra("index", 2)), "律师函"), "律师函");
        OrderDetailBidActivity bid = Backend.next(OrderDetailBidActivity.class);
        View detail = shown(bid, "李律师");
        // The bidder row is picked and then confirmed a second later; the detail finishes when the
        // choice is saved.
        Backend.tapItem(detail, "李律师");
        pause();
        Backend.tap(detail, "确定");
        Backend.await(bid::isFinishing);

        Backend.lawSignIn(server, "lawyer01");
        // As the lawyer, the same index on MyServerActivity lists the order that is now in
        // service.
        Backend.tap(shown(Backend.open(MyServerActivity.class, new Intent().putExtra("index", 2)), "律师函"), "律师函");
        View service = shown(Backend.next(ServerDetailServerActivity.class), "完成服务");
        pause();
        Backend.tap(service, "完成服务");
        ServiceFinishActivity finish = Backend.next(ServiceFinishActivity.class);
        View form = shown(finish, "请选择");
        Backend.tap(form, "请选择");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A three-byte temp file is handed to takeSuccess, the photo callback, which is called
        // directly without any camera or gallery.
        File picture = File.createTempFile("proof", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        finish.takeSuccess(new TImage(picture.getPath()));
        // The upload shows a loading view, and its removal is taken as the end of the upload
        // before submitting.
        Backend.await(() -> finish.findViewById(R.id.loading_dialog_img) == null);
        Backend.tap(form, "提交");
        // After the submit, the lawyer's order is in its evaluation stage.
        Backend.next(ServerDetailEvalActivity.class);

        Backend.lawSignIn(server, "lawuser");
        // Extra index 4 opens the user's tab of orders that wait for an evaluation.
        Backend.tap(shown(Backend.open(MyOrderActivity.class, new Intent().putExtra("index", 4)), "律师函"), "律师函");
        OrderDetailEvalActivity eval = Backend.next(OrderDetailEvalActivity.class);
        Backend.tap(shown(eval, "评价"), "评价");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pause();
        // One tag is picked and a comment typed before submitting; the detail finishes once the
        // evaluation is saved.
        Backend.find(dialog, "专业").performClick();
        type(dialog, R.id.edittext, "函件写得很专业，对方很快付款了。");
        Backend.tap(dialog, "提交");
        Backend.await(eval::isFinishing);

        // The lawyer's comment page must show the typed text together with the user's name, 王小明,
        // which ties the evaluation to the account in the lawyerAccount extra.
        shown(Backend.open(CommentActivity.class, new Intent().putExtra("lawyerAccount", "lawyer01")), "函件写得很专业，对方很快付款了。", "王小明");
    }

    /** A grab order pays only with a quote: emptying the quote and then editing the phone leaves paying off. */
    @Test
    public void aGrabOrderPaysOnlyWithAQuote() {
        Backend.lawSignIn(server, "lawuser");
        // The 合同审查 entry opens the same DrawnUpDocActivity that the lawyer list uses.
        Backend.tap(shown(Backend.open(EntrustmentListActivity.class, new Intent()), "合同审查"), "合同审查");
        DrawnUpDocActivity form = Backend.next(DrawnUpDocActivity.class);
        // The fields are filled without waiting, and the area is set straight on the TextView
        // rather than through the wheels.
        View root = form.getWindow().getDecorView();
        ((TextView) form.findViewById(R.id.address)).setText("示范省-示范市-全部");
        type(root, R.id.xuqiu_edit, "请审查这份租房合同。");
        type(root, R.id.baojia, "200");
        type(root, R.id.phone, "13800000011");
        assertTrue(form.findViewById(R.id.paybtn).isEnabled());
        // Because the phone is edited after the quote is cleared, the form re-checks on another
        // field's change; paying must stay off for as long as the quote is empty.
        type(root, R.id.baojia, "");
        type(root, R.id.phone, "13800000012");
        assertFalse(form.findViewById(R.id.paybtn).isEnabled());
    }
}
