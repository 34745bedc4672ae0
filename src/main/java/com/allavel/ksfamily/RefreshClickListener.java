/*
 * On a click, asks the activity to reload its list, passing true so the load runs as a refresh.
 */
package com.allavel.ksfamily;

import android.view.View;

class RefreshClickListener
  implements View.OnClickListener
{
  final KSFamilyListActivity activity;

  RefreshClickListener(KSFamilyListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.refresh(true);
  }
}
