/*
 * Drives the loan product list and the three-step application in CoverLoanActivity. A tab list is
 * stored before MainActivity starts. The test then checks which product is open and follows the
 * monthly figure as the amount bar and tags change. It holds on the identity step until both
 * fields are filled, checks the summary and submits; the form closes two seconds later and the
 * product shows its pending state.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.mg.pandaloan.cover.loan.activity.CoverLoanActivity;
import com.mg.pandaloan.ui.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CoverLoanTest extends AppTestCase {

    @Test
    public void appliesThroughTheThreeStepsAndThenShowsThePendingState() {
        // Stored before launch so that MainActivity builds its tabs from this list and not from
        // the default one.
        UserManager.ins().updateNavigationTabValues("{\"data\":{\"tabs\":[{\"id\":5},{\"id\":3}]}}");
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.wrvRecommandProdcuts);
        assertEquals(4, list.getAdapter().getItemCount());
        View open = list.findViewHolderForAdapterPosition(1).itemView;
        View closed = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("信用卡代还", text(open, R.id.tvProductName));
        assertEquals(View.VISIBLE, open.findViewById(R.id.ivArrow).getVisibility());
        assertEquals("精英贷", text(closed, R.id.tvProductName));
        assertEquals(View.VISIBLE, closed.findViewById(R.id.ivComming).getVisibility());

        open.performClick();
        CoverLoanActivity wizard = follow(main, CoverLoanActivity.class);
        List<Fragment> steps = wizard.getSupportFragmentManager().getFragments();
        // Steps are taken by index, so the manager's fragment order must match the step order.
        View one = steps.get(0).getView(), two = steps.get(1).getView(), three = steps.get(2).getView();
        assertEquals("每月还款353.33(元)", text(one, R.id.tvEveryTermAmount));
        ((SeekBar) one.findViewById(R.id.isbAmount)).setProgress(2);
        assertEquals("每月还款1060.00(元)", text(one, R.id.tvEveryTermAmount));
        ((ViewGroup) one.findViewById(R.id.tagFlow)).getChildAt(1).performClick();
        assertEquals("每月还款560.00(元)", text(one, R.id.tvEveryTermAmount));
        ((ViewGroup) one.findViewById(R.id.tagFlow)).getChildAt(1).performClick();
        // A second click on the selected tag leaves the figure as it was.
        assertEquals("每月还款560.00(元)", text(one, R.id.tvEveryTermAmount));
        ((SeekBar) one.findViewById(R.id.isbAmount)).setProgress(0);
        ((ViewGroup) one.findViewById(R.id.tagFlow)).getChildAt(0).performClick();
        // The bar and tag go back to their first values, so the summary below shows the starting
        // figures.
        one.findViewById(R.id.btNext).performClick();
        ViewPager pager = wizard.findViewById(R.id.vpContent);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("身份认证2/3", text(wizard, R.id.tvTitle));

        two.findViewById(R.id.btNext).performClick();
        // With both identity fields empty, the pager stays on step 2.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
        ((EditText) two.findViewById(R.id.etName)).setText("张三");
        ((EditText) two.findViewById(R.id.etIdNumber)).setText("110101199001011234");
        two.findViewById(R.id.btNext).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("￥1000", text(three, R.id.tvLoanAmount));
        assertEquals("3期", text(three, R.id.tvLoanTerm));
        assertEquals("￥353.33", text(three, R.id.tvAmountEachPeriod));
        assertEquals("￥60.00", text(three, R.id.tvServiceharges));

        // Back on the last step goes to the previous step instead of closing the activity.
        wizard.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        two.findViewById(R.id.btNext).performClick();
        three.findViewById(R.id.btNext).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The submit acts after 2000 ms of looper time. At 1999 ms the form is still open, and the
        // last millisecond shows the toast and finishes it.
        idleFor(1999);
        assertFalse(wizard.isFinishing());
        idleFor(1);
        assertEquals("提交成功，等待审核!", ShadowToast.getTextOfLatestToast());
        assertTrue(wizard.isFinishing());
        assertFalse(UserManager.ins().getCoverState());

        // Lets the list rebind after the form closes, before the row is read again.
        idleFor(0);
        open = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, open.findViewById(R.id.ivState).getVisibility());
        // A product with a pending application answers a click with a toast instead of opening the
        // form.
        open.performClick();
        assertEquals("你有一笔借款申请正在审批中！", ShadowToast.getTextOfLatestToast());
    }
}
