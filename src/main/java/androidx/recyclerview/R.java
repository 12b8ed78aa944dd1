package androidx.recyclerview;

public final class R
{
    private R() {
    }
    
    public static final class attr
    {
        public static final int fastScrollEnabled = 2130969133;
        public static final int fastScrollHorizontalThumbDrawable = 2130969134;
        public static final int fastScrollHorizontalTrackDrawable = 2130969135;
        public static final int fastScrollVerticalThumbDrawable = 2130969136;
        public static final int fastScrollVerticalTrackDrawable = 2130969137;
        public static final int layoutManager = 2130969299;
        public static final int recyclerViewStyle = 2130969690;
        public static final int reverseLayout = 2130969698;
        public static final int spanCount = 2130969808;
        public static final int stackFromEnd = 2130969820;
        
        private attr() {
        }
    }
    
    public static final class dimen
    {
        public static final int fastscroll_default_thickness = 2131165437;
        public static final int fastscroll_margin = 2131165438;
        public static final int fastscroll_minimum_range = 2131165439;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165504;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165505;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165506;
        
        private dimen() {
        }
    }
    
    public static final class id
    {
        public static final int item_touch_helper_previous_elevation = 2131362349;
        
        private id() {
        }
    }
    
    public static final class styleable
    {
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int[] RecyclerView;
        
        static {
            RecyclerView = new int[] { 16842948, 16842987, 16842993, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969299, 2130969698, 2130969808, 2130969820 };
        }
        
        private styleable() {
        }
    }
}
