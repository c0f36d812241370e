/*
 * Binds a list of Depot records to list rows and wires three actions per row: copy the product URL
 * to the clipboard, and confirm-then-send a continue-deploy or delete request through the IUser
 * engine. A null or empty list yields a single "no data" row instead. Click listeners keep only a
 * row position and read the Depot from the shared list when clicked. Server replies arrive in
 * OnReceivedHandler callbacks that toast, update stored account values, and ask the first non-null
 * fragment (task, then send, then receive) to reload through onTask().
 */
package com.zennovo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoro.R;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.AddZhongXingRequest;
import com.zennovo.api.params.Depot;
import com.zennovo.fragment.ReceiveFragment;
import com.zennovo.fragment.SendFragment;
import com.zennovo.fragment.TaskFragment;
import com.zennovo.http.api.param.DeleteDepotTaskParam;
import com.zennovo.model.vo.ContinueDeployResponse;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;

import java.math.BigDecimal;
import java.util.List;

@SuppressLint("HandlerLeak") public class DepotTasksAdapter extends BaseAdapter {

	public List<Depot> list;
	private LayoutInflater mInflater;
	public TaskFragment taskfragment;
	public SendFragment sendfragment;
	public ReceiveFragment receivefragment;
	private Activity context;
	/**
	 * Each Fragment argument is cast to its concrete type, so a fragment of another class throws
	 * ClassCastException here; null arguments pass the cast and make the reply handlers fall
	 * through to the next fragment.
	 */
	public DepotTasksAdapter(Activity context,List<Depot> list,Fragment taskfragment,Fragment sendfragment,Fragment receivefragment) {
		this.context=context;
		this.list=list;
		this.taskfragment=(TaskFragment) taskfragment;
		this.sendfragment = (SendFragment) sendfragment;
		this.receivefragment=(ReceiveFragment) receivefragment;
	}
	
	@Override
	public int getCount() {
		// An empty or null list still reports one row, so getView can draw the "no data" message;
		// for example 0 records gives 1 and 3 records give 3.
		return list!=null&&list.size()!=0?list.size():1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is looked up again on every call and kept in a field shared by both
		// branches below.
		mInflater=LayoutInflater.from(context);
		
		if(list!=null&&list.size()>0)
		{
			// A row is inflated once and its views are cached in a ViewHolder tag, so a recycled
			// row only rebinds data; a recycled "no data" view carries no holder and is replaced.
			if(convertView==null||convertView.getTag()==null)
			{
				holder= new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_mytask, null);
				holder.tv_continue_deploy=(TextView) convertView.findViewById(R.id.tv_continue_deploy);
				holder.tv_delete=(TextView)convertView.findViewById(R.id.tv_delete);
				holder.tv_last_deploy_date=(TextView) convertView.findViewById(R.id.tv_last_deploy_date);
				holder.iv_shop_logo=(ImageView) convertView.findViewById(R.id.iv_shop_logo);
				holder.tv_code=(TextView) convertView.findViewById(R.id.tv_code);
				holder.tv_bei=(TextView) convertView.findViewById(R.id.tv_bei);
				holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
				holder.layout_copyurl=(LinearLayout) convertView.findViewById(R.id.layout_copyurl);
				holder.tv_has_deploy_count=(TextView) convertView.findViewById(R.id.tv_has_deploy_count);
				holder.tv_point=(TextView) convertView.findViewById(R.id.tv_point);
				holder.layout_continue_deploy=(LinearLayout) convertView.findViewById(R.id.layout_continue_deploy);
				holder.layout_delete=(LinearLayout) convertView.findViewById(R.id.layout_delete);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			Depot depot=list.get(position);
			// The label text is fixed, followed by depot.getNow() formatted by
			// AndroidUtil.longTimeToString.
			holder.tv_last_deploy_date.setText("上次发布时间："+AndroidUtil.longTimeToString(depot.getNow()));
			holder.tv_code.setText(depot.getPid());
			holder.tv_bei.setText(depot.getBei());
			holder.tv_price.setText(depot.getNum().toString());
			// Listeners are created on every bind so a recycled row carries the position it now
			// shows, not the one it was inflated for.
			holder.layout_copyurl.setOnClickListener(new CopyUrlOnClickListener(position));
			// The price is rounded to two places half-up before display, e.g. 3.145 shows as 3.15
			// and 2 shows as 2.00.
			holder.tv_has_deploy_count.setText(depot.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP)+"");
			holder.tv_point.setText(MessageUtil.getFabudian(depot.getJieducm_fb(), depot.getAddfabu()));
			holder.layout_continue_deploy.setOnClickListener(new DeployOnClickListener(position));
			holder.layout_delete.setOnClickListener(new DeleteOnClickListener(position));
		}else{
			// The empty-state view is inflated fresh each time and gets no tag, so the data branch
			// above will not reuse it.
			convertView = mInflater.inflate(R.layout.view_no_data_item, null);
			TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(R.string.msg_no_order_data));
		}
		return convertView;
	}
	/**
	 * Holds the row's child views after one findViewById pass; tv_continue_deploy, tv_delete and
	 * iv_shop_logo are looked up but getView never binds them.
	 */
	public class ViewHolder{
		TextView tv_continue_deploy;
		TextView tv_delete;
		TextView tv_last_deploy_date;
		ImageView iv_shop_logo;
		TextView tv_code;
		TextView tv_bei;
		TextView tv_price;
		LinearLayout layout_copyurl;
		TextView tv_has_deploy_count;
		TextView tv_point;
		LinearLayout layout_continue_deploy;
		LinearLayout layout_delete;
	}
	/**
	 * A single holder field is overwritten by every getView call rather than kept per row, so it
	 * only stays valid during that call.
	 */
	private ViewHolder holder;
	/**
	 * The user engine is obtained once when the adapter is built and serves both the deploy and
	 * delete requests.
	 */
	private IUser mUser =EngineITF.get(IUser.class);
	private class CopyUrlOnClickListener implements OnClickListener{
		int mPosition;
		public CopyUrlOnClickListener(int position) {
			this.mPosition=position;
		}
		private ClipboardManager copy = null;
		@Override
		public void onClick(View v) {
			Depot depot = list.get(mPosition);
			String linkurl = depot.getProUrl();
			// Uses the android.text ClipboardManager, whose setText puts the URL on the clipboard
			// as plain text before the "copied successfully" toast.
			copy = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);  
	        copy.setText(linkurl);
	        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Opens a confirmation dialog for the clicked record; nothing is sent until the user presses
	 * OK.
	 */
	private class DeleteOnClickListener implements OnClickListener{
		int mPosition;
		public DeleteOnClickListener(int position) {
			this.mPosition=position;
		}
		@Override
		public void onClick(View v) {
			Depot depot = list.get(mPosition);
			showIDelete(depot);
		}
	}
	
	/**
	 * Reuses the delete dialog layout but replaces its message with msg_isdeploy. OK dismisses the
	 * dialog and sends the record id together with the logged-in user's name, not the record's
	 * username; the reply goes to continuDeployhandler.
	 */
	private Dialog showIsDeploy(final Depot depot)
	{
	        final Dialog alertDialog = new Dialog(context,R.style.dialogBackground);
	        alertDialog.setTitle("温馨提示");
	        LinearLayout view=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_isdelete, null);
	        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
	        tv_msg.setText(R.string.msg_isdeploy);
	        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
	        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
	        btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
	        btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					AddZhongXingRequest request=new AddZhongXingRequest();
                    request.setId(depot.getId());
                    request.setUsername(LoginUtil.getUserName(context));
                    mUser.continueDeployDepotTask(continuDeployhandler, request);
				}
			});
	        alertDialog.show();
	        alertDialog.getWindow().setContentView(view);//设置布局，以此设置dialog的大小
	return alertDialog;
	}
	
	private int setUpOk=20;
    /**
     * Stays -1 until totalTaskCounthandler receives a non-zero count; a zero count keeps the old
     * value and only surfaces a toast for system errors.
     */
    private long totalTaskCount=-1;
    OnReceivedHandler<Long> totalTaskCounthandler = new OnReceivedHandler<Long>() {
		@Override
		public void onReceived(Long data, int error) {
			if(data!=0){
			totalTaskCount = data;
			}else 
			{
			if(MessageUtil.isSystem(error))
		    {
		    MessageUtil.showErrorToast(context, error);
		    }
			}
		}
    };
    /**
     * Only error code 200 counts as success. It then stores the returned cunkuan and fabudian in
     * LoginUtil before refreshing the first non-null fragment. Other codes show a toast only when
     * MessageUtil.isSystem accepts them.
     */
    OnReceivedHandler<ContinueDeployResponse> continuDeployhandler = new OnReceivedHandler<ContinueDeployResponse>() {
		@Override
		public void onReceived(ContinueDeployResponse data, int error) {
			if(error == 200)
		    {
			   AndroidUtil.myToast(context, "发布成功!");
			   LoginUtil.updateUserCunkuan(context, data.cunkuan);
			   LoginUtil.updateUserFabudian(context, data.fabudian);
			   if(taskfragment!=null){
				   taskfragment.onTask();
			   }else if(sendfragment!=null)
			   {
				   sendfragment.onTask(); 
			   }else
			   {
				   receivefragment.onTask(); 
			   }
		    } else 
		   {
			if(MessageUtil.isSystem(error))
	        {
	           MessageUtil.showErrorToast(context, error);
	        }
		   }
		}
    };
    
    OnReceivedHandler<Boolean> deletehandler = new OnReceivedHandler<Boolean>() {
    	@Override
        public void onReceived(Boolean data, int error) {
        	// Success here is the returned Boolean, not the error code. A false or missing result
        	// (a failed request brings none) with a non-system error shows nothing.
        	if(data!=null&&data){
        		AndroidUtil.myToast(context, "删除成功!");
        		 if(taskfragment!=null){
     				   taskfragment.onTask();
     			   }else if(sendfragment!=null)
     			   {
     				   sendfragment.onTask(); 
     			   }else
     			   {
     				   receivefragment.onTask(); 
     			   }
	    	}else{
	    		if(MessageUtil.isSystem(error))
	            {
	            MessageUtil.showErrorToast(context,error);
	            return;
	            }
	    	}
        }
    };
    
    /**
     * Shows the layout's own default message. On OK it sends the record id with the record's own
     * username, unlike the deploy path, which uses the logged-in name; the reply goes to
     * deletehandler.
     */
    private Dialog showIDelete(final Depot depot)
	{
	        final Dialog alertDialog = new Dialog(context,R.style.dialogBackground);
	        alertDialog.setTitle("温馨提示");
	        LinearLayout view=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_isdelete, null);
	        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
	        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
	        btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
	        btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					DeleteDepotTaskParam param = new DeleteDepotTaskParam();
					param.id = depot.getId();
					param.username = depot.getUsername();
					mUser.deleteDepotTask(deletehandler, param);
				}
			});
	        alertDialog.show();
	        alertDialog.getWindow().setContentView(view);//设置布局，以此设置dialog的大小
	return alertDialog;
	}
	
	/**
	 * Like the delete listener, this only opens a confirmation dialog (showIsDeploy) for the
	 * record at the stored position.
	 */
	private class DeployOnClickListener implements OnClickListener{
		int mPosition;
		public DeployOnClickListener(int position) {
			this.mPosition=position;
		}
	
		public void onClick(View v) {
			Depot depot = list.get(mPosition);
			showIsDeploy(depot);
		}
		
	}
}
