/*
 * Resolves data binding objects for this module's layouts. A layout resource id is turned into a
 * small local id through INTERNAL_LAYOUT_ID_LOOKUP, the root view's tag is checked against the
 * expected "layout/<name>_0" string, and the matching binding class is constructed. getLayoutId
 * works the other way, from a tag string back to a resource id, through the InnerLayoutIdLookup
 * map. convertBrIdToString maps binding-variable ids to names through InnerBrLookup. The
 * constants, both tables and the switch must all list the same 18 layouts, and collectDependencies
 * hands back the mappers of two libraries.
 */
package com.bravario;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravario.databinding.ActivityChannelBindingImpl;
import com.bravario.databinding.ActivityExamBindingImpl;
import com.bravario.databinding.ActivityHomeCurseBindingImpl;
import com.bravario.databinding.ActivityMyBindingImpl;
import com.bravario.databinding.ActivityNewsDetailBindingImpl;
import com.bravario.databinding.ActivityRegisterXjactivityBindingImpl;
import com.bravario.databinding.ActivitySearchBindingImpl;
import com.bravario.databinding.AdapterHomeBannerBindingImpl;
import com.bravario.databinding.FragmentExaminationBindingImpl;
import com.bravario.databinding.FragmentHomeBindingImpl;
import com.bravario.databinding.FragmentHomeTabBindingImpl;
import com.bravario.databinding.FragmentLawyerBindingImpl;
import com.bravario.databinding.FragmentLearningMethodsBindingImpl;
import com.bravario.databinding.FragmentMyLawyerBindingImpl;
import com.bravario.databinding.FragmentUsageBindingImpl;
import com.bravario.databinding.HomeItem1BindingImpl;
import com.bravario.databinding.HomeItem2BindingImpl;
import com.bravario.databinding.HomeItem3BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the androidx DataBinderMapper contract; every lookup here is keyed by layout resource
 * ids from com.bravario.R.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 18 and none is 0, because SparseIntArray.get yields 0 for an absent
   * key and getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYCHANNEL = 1;

  private static final int LAYOUT_ACTIVITYEXAM = 2;

  private static final int LAYOUT_ACTIVITYHOMECURSE = 3;

  private static final int LAYOUT_ACTIVITYMY = 4;

  private static final int LAYOUT_ACTIVITYNEWSDETAIL = 5;

  private static final int LAYOUT_ACTIVITYREGISTERXJACTIVITY = 6;

  private static final int LAYOUT_ACTIVITYSEARCH = 7;

  private static final int LAYOUT_ADAPTERHOMEBANNER = 8;

  private static final int LAYOUT_FRAGMENTEXAMINATION = 9;

  private static final int LAYOUT_FRAGMENTHOME = 10;

  private static final int LAYOUT_FRAGMENTHOMETAB = 11;

  private static final int LAYOUT_FRAGMENTLAWYER = 12;

  private static final int LAYOUT_FRAGMENTLEARNINGMETHODS = 13;

  private static final int LAYOUT_FRAGMENTMYLAWYER = 14;

  private static final int LAYOUT_FRAGMENTUSAGE = 15;

  private static final int LAYOUT_HOMEITEM1 = 16;

  private static final int LAYOUT_HOMEITEM2 = 17;

  /**
   * Highest local id; adding a layout needs a new constant, a lookup entry, a switch case and a
   * tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_HOMEITEM3 = 18;

  /**
   * Maps R.layout resource ids to the local ids above; the initial capacity of 18 equals the
   * number of entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Filled once during class initialization, before any getDataBinder call can read it; each
    // resource id appears once, so no put overwrites another.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.activity_channel, LAYOUT_ACTIVITYCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.activity_exam, LAYOUT_ACTIVITYEXAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.activity_home_curse, LAYOUT_ACTIVITYHOMECURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.activity_my, LAYOUT_ACTIVITYMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.activity_news_detail, LAYOUT_ACTIVITYNEWSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.activity_register_xjactivity, LAYOUT_ACTIVITYREGISTERXJACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.adapter_home_banner, LAYOUT_ADAPTERHOMEBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.fragment_examination, LAYOUT_FRAGMENTEXAMINATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.fragment_home_tab, LAYOUT_FRAGMENTHOMETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.fragment_lawyer, LAYOUT_FRAGMENTLAWYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.fragment_learning_methods, LAYOUT_FRAGMENTLEARNINGMETHODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.fragment_my_lawyer, LAYOUT_FRAGMENTMYLAWYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.fragment_usage, LAYOUT_FRAGMENTUSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.home_item_1, LAYOUT_HOMEITEM1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.home_item_2, LAYOUT_HOMEITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.bravario.R.layout.home_item_3, LAYOUT_HOMEITEM3);
  }

  /**
   * Builds the binding for a single root view. For example, R.layout.fragment_home gives local id
   * 10, the view's tag must equal "layout/fragment_home_0", and a new FragmentHomeBindingImpl is
   * returned; the same id with any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout id yields 0 here, so the tag is never read and the method falls through to
    // return null; a tagless view is only an error for layouts listed in this mapper.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // This null check runs before the switch, so a missing tag fails with one message for every
      // known layout instead of reaching a per-layout comparison.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case matches with String.equals, so a tag that is not a String, or a String for
      // another layout, never matches and reaches the throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANNEL: {
          if ("layout/activity_channel_0".equals(tag)) {
            // A new binding object is created on every call; this mapper caches nothing.
            return new ActivityChannelBindingImpl(component, view);
          }
          // The message includes the received tag so the mismatch can be read from the exception.
          throw new IllegalArgumentException("The tag for activity_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXAM: {
          if ("layout/activity_exam_0".equals(tag)) {
            return new ActivityExamBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_exam is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMECURSE: {
          if ("layout/activity_home_curse_0".equals(tag)) {
            return new ActivityHomeCurseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_curse is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMY: {
          if ("layout/activity_my_0".equals(tag)) {
            return new ActivityMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWSDETAIL: {
          if ("layout/activity_news_detail_0".equals(tag)) {
            return new ActivityNewsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_news_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERXJACTIVITY: {
          if ("layout/activity_register_xjactivity_0".equals(tag)) {
            return new ActivityRegisterXjactivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_xjactivity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERHOMEBANNER: {
          if ("layout/adapter_home_banner_0".equals(tag)) {
            return new AdapterHomeBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_home_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXAMINATION: {
          if ("layout/fragment_examination_0".equals(tag)) {
            return new FragmentExaminationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_examination is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMETAB: {
          if ("layout/fragment_home_tab_0".equals(tag)) {
            return new FragmentHomeTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAWYER: {
          if ("layout/fragment_lawyer_0".equals(tag)) {
            return new FragmentLawyerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lawyer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEARNINGMETHODS: {
          if ("layout/fragment_learning_methods_0".equals(tag)) {
            return new FragmentLearningMethodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_learning_methods is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYLAWYER: {
          if ("layout/fragment_my_lawyer_0".equals(tag)) {
            return new FragmentMyLawyerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_lawyer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSAGE: {
          if ("layout/fragment_usage_0".equals(tag)) {
            return new FragmentUsageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_usage is invalid. Received: " + tag);
        }
        // The three home_item layouts differ only in resource id and tag; giving home_item_1's
        // root view the tag "layout/home_item_2_0" still throws here.
        case  LAYOUT_HOMEITEM1: {
          if ("layout/home_item_1_0".equals(tag)) {
            return new HomeItem1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEM2: {
          if ("layout/home_item_2_0".equals(tag)) {
            return new HomeItem2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEM3: {
          if ("layout/home_item_3_0".equals(tag)) {
            return new HomeItem3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_3 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every switch
    // case either returns or throws.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array returns null at once. Otherwise it only checks that
   * the first view of a known layout carries a tag, then returns null for every layout id, since
   * none of the 18 layouts has a case here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; tags on the other views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to its layout resource id; for example,
   * "layout/activity_search_0" gives R.layout.activity_search, while null or unknown tags give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, so an unknown tag returns 0 rather than throwing
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-variable id to its name; only id 0 is known, giving "_all", and SparseArray.get
   * returns null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns fresh instances of the base adapters mapper and the com.chad.library mapper, in a list
   * sized for exactly those two.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table for binding variables; its single entry matches BR._all, whose
   * value is 0.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the tag-to-resource-id table used by getLayoutId; as a nested class it is initialized on
   * its first access, not when DataBinderMapperImpl loads.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Keys are the same tag strings that getDataBinder compares against, so a tag accepted there
      // maps back here to the same resource id; the two must be edited together.
      sKeys.put("layout/activity_channel_0", com.bravario.R.layout.activity_channel);
      sKeys.put("layout/activity_exam_0", com.bravario.R.layout.activity_exam);
      sKeys.put("layout/activity_home_curse_0", com.bravario.R.layout.activity_home_curse);
      sKeys.put("layout/activity_my_0", com.bravario.R.layout.activity_my);
      sKeys.put("layout/activity_news_detail_0", com.bravario.R.layout.activity_news_detail);
      sKeys.put("layout/activity_register_xjactivity_0", com.bravario.R.layout.activity_register_xjactivity);
      sKeys.put("layout/activity_search_0", com.bravario.R.layout.activity_search);
      sKeys.put("layout/adapter_home_banner_0", com.bravario.R.layout.adapter_home_banner);
      sKeys.put("layout/fragment_examination_0", com.bravario.R.layout.fragment_examination);
      sKeys.put("layout/fragment_home_0", com.bravario.R.layout.fragment_home);
      sKeys.put("layout/fragment_home_tab_0", com.bravario.R.layout.fragment_home_tab);
      sKeys.put("layout/fragment_lawyer_0", com.bravario.R.layout.fragment_lawyer);
      sKeys.put("layout/fragment_learning_methods_0", com.bravario.R.layout.fragment_learning_methods);
      sKeys.put("layout/fragment_my_lawyer_0", com.bravario.R.layout.fragment_my_lawyer);
      sKeys.put("layout/fragment_usage_0", com.bravario.R.layout.fragment_usage);
      sKeys.put("layout/home_item_1_0", com.bravario.R.layout.home_item_1);
      sKeys.put("layout/home_item_2_0", com.bravario.R.layout.home_item_2);
      sKeys.put("layout/home_item_3_0", com.bravario.R.layout.home_item_3);
    }
  }
}
