/*
 * Maps data-binding layout resource ids and root-view tags to binding classes for eight layouts. A
 * static SparseIntArray turns each R.layout id into a local id from 1 to 8, and getDataBinder
 * switches on that id. The root view's tag must then equal the single tag string for that layout,
 * or an exception is thrown. getLayoutId does the reverse lookup, from tag to R.layout id, through
 * LayoutIdMap. collectDependencies returns the data binding library's base-adapters mapper as the
 * one dependency.
 */
package com.jalrolix.mocha.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.halotel.superapp.R;

import app.binding.ContactDetailBindingImpl;
import app.binding.DialogBannerBinding;
import app.binding.DialogConfirmBinding;
import app.binding.DotsIndicatorBinding;
import app.binding.IconTitleBinding;
import app.binding.ItemRewardVoucherBinding;
import app.binding.SectionBinding;
import app.binding.ViewPagerSectionBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean a layout this mapper does not know.
   */
  private static final int LAYOUT_BOTTOMSHEETAGREEPOLICY = 1;

  private static final int LAYOUT_DIALOGBANNERSTART = 2;

  private static final int LAYOUT_FRAGMENTCALLHISTORYDETAIL = 3;

  private static final int LAYOUT_ITEMBANNERHOMEV4 = 4;

  private static final int LAYOUT_ITEMGROUPTELECOMSELFCARE = 5;

  private static final int LAYOUT_ITEMJUSTFORYOUGROUPHOME = 6;

  private static final int LAYOUT_ITEMPACKJUSTFORYOUHOME = 7;

  private static final int LAYOUT_ITEMTELECOMSELFCARE = 8;

  /**
   * Keyed by R.layout id and valued by the LAYOUT_ constants; sized for the eight entries put in
   * the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_agree_policy, LAYOUT_BOTTOMSHEETAGREEPOLICY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_banner_start, LAYOUT_DIALOGBANNERSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_call_history_detail, LAYOUT_FRAGMENTCALLHISTORYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_banner_home_v4, LAYOUT_ITEMBANNERHOMEV4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group_telecom_self_care, LAYOUT_ITEMGROUPTELECOMSELFCARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_just_for_you_group_home, LAYOUT_ITEMJUSTFORYOUGROUPHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pack_just_for_you_home, LAYOUT_ITEMPACKJUSTFORYOUHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_telecom_self_care, LAYOUT_ITEMTELECOMSELFCARE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId reads as 0, fails the > 0 test and falls through to return null. For
    // example, R.layout.dialog_banner_start gives 2 and reaches the DialogBannerBinding case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged root is an error rather than a null result, since the tag
      // is what confirms the binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETAGREEPOLICY: {
          // The constant string is the receiver of equals, so a tag that is not that exact String
          // fails the test and leads to the IllegalArgumentException below.
          if ("layout/bottom_sheet_agree_policy_0".equals(tag)) {
            return new DialogConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_agree_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBANNERSTART: {
          if ("layout/dialog_banner_start_0".equals(tag)) {
            return new DialogBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_banner_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLHISTORYDETAIL: {
          if ("layout/fragment_call_history_detail_0".equals(tag)) {
            return new ContactDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_call_history_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBANNERHOMEV4: {
          if ("layout/item_banner_home_v4_0".equals(tag)) {
            return new DotsIndicatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_banner_home_v4 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGROUPTELECOMSELFCARE: {
          if ("layout/item_group_telecom_self_care_0".equals(tag)) {
            return new ViewPagerSectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_group_telecom_self_care is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJUSTFORYOUGROUPHOME: {
          if ("layout/item_just_for_you_group_home_0".equals(tag)) {
            return new SectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_just_for_you_group_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPACKJUSTFORYOUHOME: {
          if ("layout/item_pack_just_for_you_home_0".equals(tag)) {
            return new ItemRewardVoucherBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pack_just_for_you_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTELECOMSELFCARE: {
          if ("layout/item_telecom_self_care_0".equals(tag)) {
            return new IconTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_telecom_self_care is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from INTERNAL_LAYOUT_ID_LOOKUP, since every known
    // case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // The tag is read from views[0], so a null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so a known layout whose first view has a tag still returns null here;
      // only a missing tag throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag absent from LayoutIdMap both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIdByTag.get(tag);
    // HashMap.get returns null for an unknown key, so the null check keeps the unboxing from
    // failing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, with the name "_all"; SparseArray.get returns null for any other
    // id.
    String tmpVal = BrIdNames.brIdToName.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialized on first use, so their tables are filled only when
   * convertBrIdToString or getLayoutId first touches them.
   */
  private static class BrIdNames {
    static final SparseArray<String> brIdToName = new SparseArray<String>(1);
    static {
      brIdToName.put(0, "_all");
    }
  }

  private static class LayoutIdMap {
    /**
     * Each key is the same tag string that getDataBinder compares against, so getLayoutId and
     * getDataBinder agree on all eight layouts.
     */
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(8);
    static {
      layoutIdByTag.put("layout/bottom_sheet_agree_policy_0", R.layout.bottom_sheet_agree_policy);
      layoutIdByTag.put("layout/dialog_banner_start_0", R.layout.dialog_banner_start);
      layoutIdByTag.put("layout/fragment_call_history_detail_0", R.layout.fragment_call_history_detail);
      layoutIdByTag.put("layout/item_banner_home_v4_0", R.layout.item_banner_home_v4);
      layoutIdByTag.put("layout/item_group_telecom_self_care_0", R.layout.item_group_telecom_self_care);
      layoutIdByTag.put("layout/item_just_for_you_group_home_0", R.layout.item_just_for_you_group_home);
      layoutIdByTag.put("layout/item_pack_just_for_you_home_0", R.layout.item_pack_just_for_you_home);
      layoutIdByTag.put("layout/item_telecom_self_care_0", R.layout.item_telecom_self_care);
    }
  }
}
