/*
 * Shows the assets belonging to the film passed in the "film" extra and pages them in from the
 * server as the user scrolls. loadAssets builds a page URL starting at the adapter's current
 * count. It runs an async task whose action posts the JSON result to the handler as message 12,
 * and the handler appends the parsed assets and stores the total. The adapter's getView asks for
 * the next page when it binds the last row and fewer than the total are loaded. The loading flag
 * keeps page requests from overlapping and is cleared in the task callback. Row clicks open a
 * detail screen chosen by asset type. onPotvote sends a vote request and has the list refreshed
 * through message 2.
 */
package com.allavel.ustvapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.activity.BaseListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class FilmDetailActivity extends BaseListActivity
{
  private final String logTag = "FilmDetailActivity";
  
  com.allavel.common.entity.Film film;
  View footerView = null;
  Activity activity = null;
  /**
   * Total item count reported by the most recent page; compared with the adapter count to decide
   * whether more pages exist.
   */
  int totalCount = 0;
  /**
   * True while a page request is in flight.
   */
  boolean loading = false;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {	
		setContentView(R.layout.filmdetail);
		
		super.onCreate(savedInstanceState);

		activity = FilmDetailActivity.this;
		// Without a film extra nothing else is set up, including the adapter, so onResume finds no
		// adapter and never loads.
		film = (com.allavel.common.entity.Film)getIntent().getSerializableExtra("film");
		if (film != null)
		{
			TextView title = (TextView)findViewById(R.id.title_msg);
			if (title != null)
			{
				title.setText(film.getTitle());
			}
			
			// The footer holds the spinner shown while later pages load; it is added before the
			// adapter is set, as ListView required on older platform versions.
			footerView = View.inflate(this, R.layout.listfooter, null);
			getListView().setFooterDividersEnabled(false);
			getListView().addFooterView(footerView);
			ArrayList<com.allavel.common.FilmListAsset> assets = new ArrayList<com.allavel.common.FilmListAsset>();
			setListAdapter(new FilmAssetAdapter(FilmDetailActivity.this, assets));
			
			Button backButton = (Button)findViewById(R.id.logout_back_button);
			if (backButton != null){
				backButton.setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {	
			    	    finish();
			        }
			    });
			}
			
			//显示广告
			com.allavel.common.AdManager.showAd(this);

			com.umeng.analytics.MobclickAgent.onEvent(activity, "search_piandan", film.getTitle());
		}
  }

  @Override
  protected void onResume()
  {
	  super.onResume();
	   
	  // Loads the first page only while the list is empty, so returning to this screen does not
	  // fetch it again.
	  if (getListAdapter() != null && getListAdapter().getCount() == 0)
	  {
		  loadAssets();
	  }
		
	  // When no user phone is stored, a request is run behind a progress dialog; its action and
	  // callback leave the response unused.
	  String userId = com.allavel.user.UserService.getInstance().getUserPhone();
	  if (userId == null || userId.trim().length() == 0)
	  {
			com.allavel.common.task.AsyncTaskRunner myTask = new com.allavel.common.task.AsyncTaskRunner(activity);
				
			//设置任务参数（包括：提示信息和请求URL）
			myTask.setParams(new com.allavel.common.task.TaskParams() {
				
				@Override
				public String getDlgMsgInfo() {
					return "获取联通号码，请稍候...";
				}
				
				@Override
				public String getUrl() {
					String value = "";
					String url = com.allavel.common.Constants.PHONE_NUMBER_URL;
					url = com.allavel.common.StringUtils2.replace(url, "{phone}", value);
					url = com.allavel.common.StringUtils2.replace(url, "{version}", com.allavel.common.Constants.VERSION);
					
					return url;
				}
			});
			
			//请求结束后的逻辑处理
			myTask.setAction(new com.allavel.common.task.TaskAction() {
				
				@Override
				public void myTask(JSONArray myActionInfoJSONArray) {
				}
			});
			
			myTask.setCallback(new com.allavel.common.task.TaskCallback() {
				
				@Override
				public void afterExecute(JSONArray myActionInfoJSONArray) {
					
				}
			});
	
			//开始执行异步任务
			myTask.execute();
	  }
  }

  private void loadAssets()
  {
	  // Example: the last row is bound again while a page is still loading, so this returns and no
	  // second request starts.
	  if (loading)
	  {
		  return;
	  }
	  loading = true;
	  // The first page shows the full-screen loading view in place of the list; later pages show
	  // only the footer spinner.
	  if (this.getListAdapter().getCount() == 0)
	  {
		  findViewById(R.id.loading).setVisibility(View.VISIBLE);
		  findViewById(R.id.layoutlist).setVisibility(View.GONE);
	  }
	  else
	  {
		  footerView.findViewById(R.id.listLoading).setVisibility(View.VISIBLE);
	  }
	  
	  String pdId = com.allavel.common.StringUtils2.encode(film.getName(), "gbk");
	  // The start value is the number of items already loaded, e.g. 20 after one page of 20. The
	  // film name is GBK-encoded into the URL.
	  String url = com.allavel.common.StringUtils2.replace(com.allavel.common.Constants.FILM_ASSET_LIST_URL, "{start}", String.valueOf(this.getListAdapter().getCount()));
	  url = com.allavel.common.StringUtils2.replace(url, "{pdname}", pdId);
	  com.allavel.common.task.AsyncTaskRunner myTask = new com.allavel.common.task.AsyncTaskRunner(activity);
	  com.allavel.common.AppLog.logDebug(logTag, url);
	  
	  final String url1 = url;
	  
	  //设置任务参数（包括：提示信息和请求URL）
	  myTask.setParams(new com.allavel.common.task.TaskParams() {
		
		  @Override
		  public String getDlgMsgInfo() {
			  return null;
		  }
		
		  @Override
		  public String getUrl() {
			  return url1;
		  }
	  });
	
	  myTask.setAction(new com.allavel.common.task.TaskAction() {
		
		  @Override
		  public void myTask(JSONArray myActionInfoJSONArray) {
			  // The result is handed to the handler, which was created with the activity and so
			  // runs on the main thread, where the adapter may be changed.
			  handler.sendMessage(handler.obtainMessage(12, myActionInfoJSONArray));
		  }
	  });
	
	  myTask.setCallback(new com.allavel.common.task.TaskCallback() {
		
		  @Override
		  public void afterExecute(JSONArray myActionInfoJSONArray) {
			  // Runs after message 12 and also when the fetch failed, so the next load can start.
			  loading = false;
		  }
	  });
	
	  myTask.execute();

  }
  
  /**
   * Message 2 refreshes rows after a vote; message 12 appends a page of assets carried in obj.
   */
  Handler handler = new Handler(){
		
	  public void handleMessage(Message msg) {

		  switch (msg.what) {
		  case 2:
			  ((FilmAssetAdapter)getListAdapter()).notifyDataSetChanged();
			  break;
		  case 12:
			  if (msg.obj != null)	
			  {
				  JSONArray jArray = (JSONArray)msg.obj;
				  // totalCount is replaced with each page's reported total. Each add notifies the
				  // list under ArrayAdapter's default notify-on-change. A null result leaves the
				  // loading views as they were.
				  com.allavel.common.FilmListAsset[] assets = com.allavel.common.FilmListAsset.compose(jArray);
				  totalCount = com.allavel.common.FilmListAsset.getTotalNum(jArray);
				  for (int i=0; i< assets.length; i++)
				  {
					  ((FilmAssetAdapter)getListAdapter()).add(assets[i]);
				  }
				  findViewById(R.id.loading).setVisibility(View.GONE);
				  findViewById(R.id.layoutlist).setVisibility(View.VISIBLE);
			  }
		      break;   
		  default:
			  break;
		  } 		
	  } 		
  };      
  
  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
	
		com.allavel.common.AppLog.logDebug("AssetListActivity", "Starting AssetActivity at position" + position);
	   
		// Excludes the footer row, whose position equals the item count, e.g. position 20 when 20
		// items are loaded.
		if (position < this.getListAdapter().getCount())
		{
            com.allavel.common.FilmListAsset asset = ((FilmAssetAdapter)getListAdapter()).getItem(position);

            Intent assetIntent = new Intent();
            // Type code 10 opens MovieEpisodeActivity and every other type opens
            // GatherViewPagerActivity; both get the asset id with "_0" appended and the type code.
            if(asset.getAssetType().equals("10")){
            	assetIntent.setClass(this, MovieEpisodeActivity.class);
            }else{
            	assetIntent.setClass(this, GatherViewPagerActivity.class);
            }
            assetIntent.putExtra("assetKey", asset.getAssetId()+"_0");
            assetIntent.putExtra("assetType", asset.getAssetType());
            this.startActivity(assetIntent);
 
		}
  }
  
  public void onPotvote(final View view)
  {
		// The asset is read from the view's tag, so the clicked view must carry a FilmListAsset
		// tag.
		com.allavel.common.FilmListAsset asset = (com.allavel.common.FilmListAsset)view.getTag();
   	    String url = com.allavel.common.StringUtils2.replace(com.allavel.common.Constants.POT_VOTE_URL, "{assetcode}", asset.getAssetCode());
   	    url = com.allavel.common.StringUtils2.replace(url, "{pdtype}", com.allavel.common.StringUtils2.encode(film.getName(), "gbk"));
      
	    com.allavel.common.task.AsyncTaskRunner myTask = new com.allavel.common.task.AsyncTaskRunner(activity);
       
	    //设置任务参数（包括：提示信息和请求URL）
        final String url1 = url;
	    myTask.setParams(new com.allavel.common.task.TaskParams() {
		
		  @Override
		  public String getDlgMsgInfo() {
			  return null;
		  }
		
		  @Override
		  public String getUrl() {
		      com.allavel.common.AppLog.logDebug(logTag, url1);
			  return url1;
		  }
	    });
       
	    //请求结束后的逻辑处理
	    myTask.setAction(new com.allavel.common.task.TaskAction() {
		
		  @Override
		  public void myTask(JSONArray myActionInfoJSONArray) {
	          try {
			    // Reads the vote count from the first object in the response and posts message 2,
			    // which only refreshes the list; a parse error is printed and no message is sent.
			    JSONObject jsonObject0 = myActionInfoJSONArray.getJSONObject(0);
			    int count = jsonObject0.getInt("potvote");
			    handler.sendMessage(handler.obtainMessage(2, count, 0, view));
			  } catch (JSONException e) {
			    e.printStackTrace();
			  }  
		  }
	    });
	
	    myTask.setCallback(new com.allavel.common.task.TaskCallback() {
		
		  @Override
		  public void afterExecute(JSONArray myActionInfoJSONArray) {
			
		  }
	    });
	
	    //开始执行异步任务
	    myTask.execute();
  }
  
  final class FilmAssetAdapter extends ArrayAdapter<com.allavel.common.FilmListAsset> {

    /**
     * The same list object given to the superclass, so get(position) matches getItem(position).
     */
    private ArrayList<com.allavel.common.FilmListAsset> items = null;

		public FilmAssetAdapter(Context context, ArrayList<com.allavel.common.FilmListAsset> items) { 
			super(context, R.layout.filmassetrow, items);
			this.items = items;
		}

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            if (v == null) {
                LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = li.inflate(R.layout.filmassetrow, null);
            }
            com.allavel.common.FilmListAsset asset = this.items.get(position);
            if (asset != null) {
            	
	            final ImageView assetImage = (ImageView)v.findViewById(R.id.assetImage);
	            // Same placeholder and tag check as the image loading above, guarding reused rows
	            // against late images.
	            if (assetImage != null) {
            		assetImage.setImageResource(R.drawable.loading90_50);
            		assetImage.setTag(asset.getImageUrl());
	            	Bitmap orgBitmap = com.allavel.common.ImageLoader.getInstance().loadBitmapAsync(asset.getImageUrl(), new com.allavel.common.ImageLoader.BitmapCallback() {
		            		public void onBitmapLoaded(Bitmap imageBitmap, String imageUrl){
		                		if (assetImage.getTag() != null && 
		                				assetImage.getTag().equals(imageUrl)){
		                			assetImage.setImageBitmap(imageBitmap);		
		                		}
		            		}
	            	});
	            	
	            	if(orgBitmap != null){
	            		assetImage.setImageBitmap(orgBitmap);
	            	}
	            }
	            
		        TextView txtTitle = (TextView)v.findViewById(R.id.toptext);
		        if (txtTitle != null) {
		        	txtTitle.setText(asset.getAssetName());
		        }
		        
		        TextView voteTV = (TextView)v.findViewById(R.id.bottomtext);
		        // The vote is shown only for status 0, and any other status blanks it. Unlike zero
		        // from a positive vote, exactly 0 falls to the dash in white. Example: 0.45 shows
		        // 45% in the bad colour.
		        if (voteTV != null && asset.getStatus() == 0L) {
		            String potvoteText = "-";
		            if (asset.getVote() >= 0.6) {
		                potvoteText = String.valueOf((new Double((asset.getVote()) * 100).intValue()))+"%";
		                voteTV.setTextColor(getResources().getColor(R.color.good_vote_color));
		            } else if (asset.getVote() > 0) {
		                potvoteText = String.valueOf((new Double((asset.getVote()) * 100).intValue()))+"%";
		                voteTV.setTextColor(getResources().getColor(R.color.bad_vote_color));
		            } else {
		                voteTV.setTextColor(getResources().getColor(R.drawable.white));
		            }
		            voteTV.setText(potvoteText);
		        } else if (voteTV != null) {
		            voteTV.setText("");
		        }
		        
                TextView assetTV = (TextView)v.findViewById(R.id.assetTotal);
                String finishedText = "";
                // Type 10 hides this field. Types 11, 13 and 16 pick a not-finished, lacking or
                // finished text by the finished flag (0, 2, other) with {total} filled in. Type 12
                // shows only the latest term number, and 1201 picks between its own finished
                // texts. Any other type leaves the field visible but empty.
                if (assetTV != null && !"10".equals(asset.getAssetType()))
                {
	                assetTV.setVisibility(View.VISIBLE);	                	

	                if("11".equals(asset.getAssetType())
	                		|| "13".equals(asset.getAssetType())
	                		|| "16".equals(asset.getAssetType())
	                		) 
	                {
		                finishedText = asset.getFinished() == 0 ? getString(R.string.no_finished) : (asset.getFinished() == 2 ? getString(R.string.lacked) :
		                	getString(R.string.finished));	
		                finishedText = com.allavel.common.StringUtils2.replace(finishedText, "{total}", String.valueOf(asset.getTotal()));
		            } else if ("12".equals(asset.getAssetType())) {	   	
		                getString(R.string.last_term);
		                finishedText = String.valueOf(asset.getLatestTerm());
		            } else if ("1201".equals(asset.getAssetType())) {	   	
		                finishedText = asset.getFinished() == 1 ? getString(R.string.zyfinished) : getString(R.string.no_zyfinished);	
		                finishedText = com.allavel.common.StringUtils2.replace(finishedText, "{total}", String.valueOf(asset.getTotal()));
		            } 
		            assetTV.setText(finishedText);
                }else{
                	assetTV.setVisibility(View.GONE);	
                }
                
                TextView imdbTV = (TextView)v.findViewById(R.id.imdbscore);
                if(imdbTV != null){
                	// The IMDB line is shown only for a positive score.
                	if(asset.getImdbScore() > 0){
                		imdbTV.setVisibility(View.VISIBLE);
                		imdbTV.setText("IMDB："+asset.getImdbScore());
                	}else{
                		imdbTV.setVisibility(View.GONE);
                	}
                	
                }
                
                TextView txtsort = (TextView)v.findViewById(R.id.txtsort);
                if (txtsort != null){
                	// A sort value of 0 hides the rank; otherwise it shows as e.g. "3.".
                	if(asset.getSort() == 0){
                		txtsort.setVisibility(View.GONE);	
                	}else{
                		txtsort.setVisibility(View.VISIBLE);
                		txtsort.setText(asset.getSort()+".");                                                  
                	}
                }
            }

            com.allavel.common.AppLog.logInfo(logTag, "====="+position+","+totalCount);
            // Binding the last data row triggers paging. Example: total 50 with 20 loaded starts a
            // request at 20, while 50 of 50 hides the footer spinner. The loading guard absorbs
            // repeat binds while a request is pending.
            if (position == this.getCount()-1)
            {
               com.allavel.common.AppLog.logDebug("AssetListActivity", "Getting more data at position  " + position);		   
               if (this.getCount() < totalCount)
               {             
        		  loadAssets();
               }else{
        		  footerView.findViewById(R.id.listLoading).setVisibility(View.GONE);
               }
            }
            
            return v;
          }
        }
}
