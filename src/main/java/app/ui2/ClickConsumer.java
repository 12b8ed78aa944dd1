/*
 * RxJava consumer that runs one of two click actions chosen by kind, and that choice fixes what
 * target, context and data hold; the emitted event is never read. Kind 0 claims a gift: the user
 * gets feedback, the gift is hidden and the section is saved on a background coroutine. Any other
 * kind puts an image at the top of an explore list and sets a key-value flag for today.
 */
package app.ui2;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.core.AdSettings2;
import app.core.KvStore;

import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.Section;
import color.by.number.coloring.pictures.view.GiftView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.blankj.utilcode.util.VibrateUtils;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Consumer;

public final class ClickConsumer implements Consumer
{
	
	public final int kind;
	
	public final Object target;
	
	public final Object context;
	
	public final Object data;
	
	public ClickConsumer(
		final Object target, final Object context, final Object data, final int kind
	)
	{
		this.kind = kind;
		this.target = target;
		this.context = context;
		this.data = data;
	}
	
	@Override
	public final void accept(final Object event) {
		switch (kind) {
			case 0:
				GiftView giftView = (GiftView) target;
				DetailLevelAdapter detailLevelAdapter = (DetailLevelAdapter) context;
				Section section= (Section) data;
				
				VibrateUtils.vibrate(50);
				Toast toast = Toast.makeText(giftView.getContext(), "成功领取奖励", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// The gift no longer takes up layout space.
				giftView.setVisibility(View.GONE);
				// launch returns at once; the save runs later on the IO dispatcher within the
				// adapter's scope, after the UI changes above.
				BuildersKt.launch(detailLevelAdapter.getScope(), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
					DetailLevelSectionCoroutineKt.saveSection(detailLevelAdapter, section);
					return kotlin.Unit.INSTANCE;
				});
				return;
			default:
				ExploreDayImageAdapter exploreDayImageAdapter = (ExploreDayImageAdapter) target;
				ImageBean imageBean = (ImageBean) context;
				ArrayList arrayList = (ArrayList) data;
				exploreDayImageAdapter.getRecyclerView().scrollToPosition(0);
				exploreDayImageAdapter.getData().add(0, imageBean);
				// The adapter position shifts past an optional header: with a header, data index 0
				// is position 1, so notifyItemInserted(1) is called.
				exploreDayImageAdapter.notifyItemInserted((exploreDayImageAdapter.hasHeaderLayout() ? 1 : 0) + 0);
				// The separate list passed as data also gets the image at its front, matching the
				// adapter's list.
				arrayList.add(0, imageBean);
				
				KvStore kvStore = KvStore.Companion.getInstance();
				StringBuilder builder = new StringBuilder();
				
				builder.append("explore_new_");
				builder.append(AdSettings2.today());
				kvStore.putBoolean(builder.toString(), true);
		}
	}
}
