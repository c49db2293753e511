/*
 * Implements the androidx data binding mapper for this module. Its own layout tables are empty, so
 * layout and binder lookups resolve to 0 or null. collectDependencies lists two further mappers,
 * and a fixed table maps binding ids 0 to 8 to variable names.
 */
package com.bravero;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created empty, so every get returns SparseIntArray's default of 0.
   */
  private static final SparseIntArray tagLayouts;
  static {
    tagLayouts = new SparseIntArray(0);
  }
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jaltezo.sdk.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Since tagLayouts yields 0, the tag check never fires and this method returns null.
    if(   this.tagLayouts.get(layoutId) > 0 && null == view.getTag() ) {

      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null gives 0 directly, and sKeys is empty, so any other tag also gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // The length test keeps view[0] from being read on an empty array.
    if(   view != null && view.length  != 0   && this.tagLayouts.get(layoutId) > 0 && null == view[0].getTag() ) {

      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 8 are unmapped, so SparseArray.get returns null for them.
    return InnerBrLookup.idToName.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> idToName = new SparseArray<String>(9);
    static {
      idToName.put(0, "_all");
      idToName.put(1, "documentViewModel");
      idToName.put(2, "item");
      idToName.put(3, "listener");
      idToName.put(4, "position");
      idToName.put(5, "recyclerListener");
      idToName.put(6, "selectedPosition");
      idToName.put(7, "selfieViewModel");
      idToName.put(8, "viewModel");
    }
  }

}
