/*
 * Click handler for a section's image items. Loadable images are tagged with the level's ids and
 * then opened for painting, or, in a jigsaw section, either opened as a piece or shown as
 * finished. finishedCount is fixed when the listener is built and is compared with the live count
 * of finished images at click time.
 */
package app.ui2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import color.by.number.coloring.pictures.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.bean.Section;
import color.by.number.coloring.pictures.ui.explore.JigsawFinishedActivity;
import color.by.number.coloring.pictures.view.PaintView;

import java.util.Collection;
import java.util.Iterator;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class JigsawItemClickListener implements OnItemClickListener
{
	
	public final ExploreMultiAdapter adapter;
	
	public final DetailLevelAdapter fragment;
	
	public final Section section;
	
	public final int finishedCount;
	
	public JigsawItemClickListener(
		final ExploreMultiAdapter adapter,
		final DetailLevelAdapter fragment,
		final Section section,
		final int finishedCount
	)
	{
		this.adapter = adapter;
		this.fragment = fragment;
		this.section = section;
		this.finishedCount = finishedCount;
	}
	
	@Override
	public final void onItemClick(final BaseQuickAdapter adapter2, final View view, final int i) {
		// Reads from the adapter captured at construction, not the one passed in, so position i
		// must index that adapter's data.
		BaseQuickAdapter sectionDetailAdapter = adapter;
		DetailLevelAdapter levelAdapter = ((DetailLevelAdapter) fragment);
		Section item = (Section) section;
		int finishedCount = (int) (this.finishedCount);
		final ImageBean item2 = (ImageBean) sectionDetailAdapter.getData().get(i);
		// Items that are not loadable are ignored, and so are clicks while the level has no
		// activity.
		if (item2.getLoadable()) {
			item2.setModule("events");
			item2.setRowId(levelAdapter.levelRowId);
			item2.setParentId(levelAdapter.levelId);
			item2.setStyle(5);
			// Only style 1 is handled as a jigsaw; any other style opens the single image.
			if (item.getStyle() != 1) {
				FragmentActivity activity = levelAdapter.activity;
				if (activity != null) {
					final View findViewById = view.findViewById(R.id.paintView);
					((PaintView) findViewById).openImage(activity, item2);
				}
			} else {
				// count the finished pieces of this jigsaw
				int n = 0;
				final Iterable images = item.getImages();
				countFinished: {
					// An empty collection skips iteration and leaves n at 0.
					if (images instanceof Collection && ((Collection) images).isEmpty()) break countFinished;
					final Iterator iterator = images.iterator();
					do {
						if (!iterator.hasNext()) {
							break countFinished;
						}
						final ImageBean e = (ImageBean) iterator.next();
						if (e.isFinished()) {
							++n;
							continue;
						}
					} while (true);
				}
				// For example, with finishedCount 4 and four finished images,
				// JigsawFinishedActivity starts; with three, the piece opens along with all the
				// section's images.
				if (n != finishedCount) {
					item2.setJigsawCollectionId(item.getId());
					FragmentActivity activity2 = levelAdapter.activity;
					if (activity2 != null) {
						final View findViewById2 = view.findViewById(R.id.paintView);
						((PaintView) findViewById2).openImage(activity2, item2, false, item.getImages());
					}
				} else {
					JigsawFinishedActivity.companion.start(sectionDetailAdapter.getContext(), item.getImages(), false, item.getId());
				}
			}
		}
	}
}
