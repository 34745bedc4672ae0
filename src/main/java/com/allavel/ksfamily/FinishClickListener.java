/*
 * Ends the owning activity by calling finish on any click of the view it listens to.
 */
package com.allavel.ksfamily;

import android.view.View;

class FinishClickListener
  implements View.OnClickListener
{
  final KSFamilyListActivity activity;

  FinishClickListener(KSFamilyListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
