/*
 * Gives the signed-out flow the same waiting screen: the loader image steps through four frames
 * every 500 ms via a Handler and a Runnable that reposts itself, and six info labels stay hidden
 * until setAVRMInfo fills them. The count comes from the avrmNumPositions field of the host, which
 * must be an UnloggedActivity or the casts throw ClassCastException.
 */
package mk.prv.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import mk.prv.R;
import mk.prv.UnloggedActivity;

public class WaitingUnloggedFragment extends Fragment {
	private AnimationDrawable animationDrawable;

	public TextView lblInfoFreePositions2;
	public TextView lblInfoFreePositions3;
	public TextView lblInfoFreePositions4;
	public TextView lblInfoFreePositions5;
	public TextView lblInfoFreePositions1;
	public TextView lblInfoFreePositions;
	
	Handler handler;
	Runnable loadingRunnable;
	

	
	
	public WaitingUnloggedFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View result = inflater.inflate(R.layout.waiting_fragment, container,
				false);

		
		final ImageView loader = (ImageView)result.findViewById(R.id.imgLoader);
		
		lblInfoFreePositions=(TextView) result
				.findViewById(R.id.lblInfoFreePositions);
		lblInfoFreePositions2=(TextView) result
				.findViewById(R.id.lblInfoFreePositions2);
		lblInfoFreePositions3=(TextView) result
				.findViewById(R.id.lblInfoFreePositions3);
		lblInfoFreePositions4=(TextView) result
				.findViewById(R.id.lblInfoFreePositions4);
		lblInfoFreePositions5=(TextView) result
				.findViewById(R.id.lblInfoFreePositions5);
		lblInfoFreePositions1=(TextView) result
				.findViewById(R.id.lblInfoFreePositions1);

		// Hidden first, so the labels show only when the host already holds a non-zero count.
		lblInfoFreePositions1.setVisibility(View.INVISIBLE);
		lblInfoFreePositions2.setVisibility(View.INVISIBLE);
		lblInfoFreePositions3.setVisibility(View.INVISIBLE);
		lblInfoFreePositions4.setVisibility(View.INVISIBLE);
		lblInfoFreePositions5.setVisibility(View.INVISIBLE);
		lblInfoFreePositions.setVisibility(View.INVISIBLE);

		// A zero count skips setAVRMInfo here, so no toast appears when the screen opens.
		if (((UnloggedActivity) getActivity()).avrmNumPositions != 0) {

			setAVRMInfo();
		}
		
		// The Handler is bound to the thread running onCreateView, the main thread, so each frame
		// change happens on the UI thread.
		handler=new Handler();
		
		// cycles through the four loading frames every 500 ms
		loadingRunnable=new Runnable() {
			// Kept inside the Runnable, so every new view's loop starts from frame 0.
			int frame=0;
			
			@Override
			public void run() {
				
				if(frame==0){
					loader.setBackgroundResource(R.drawable.loading0);
				}
				else if(frame==1){
					loader.setBackgroundResource(R.drawable.loading1);
				}
				else if(frame==2){
					loader.setBackgroundResource(R.drawable.loading2);
				}
				else if(frame==3){
					loader.setBackgroundResource(R.drawable.loading3);
				}
				
				loader.setAdjustViewBounds(true);
				loader.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Example: after loading2 the frame is 2, so (2+1)%4 = 3 selects loading3 on the
				// next run, and 3 then wraps to 0.
				frame=(frame+1)%4;
				handler.postDelayed(this, 500);
			}
		};
		// Starting with no delay shows the first frame at once; the loop then lives until
		// onDestroyView removes it.
		handler.postDelayed(loadingRunnable,0);


		

		return result;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// the spinner stops with its view; a new view starts it again
		handler.removeCallbacks(loadingRunnable);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Must only be called after onCreateView has bound the labels; with no activity attached it
	 * does nothing. For a count of 5 the text "5" goes into lblInfoFreePositions and all six
	 * labels turn visible; a count of 0 shows a long toast.
	 */
	public void setAVRMInfo() {

		if (getActivity() != null) {
			String message = String.valueOf(((UnloggedActivity) getActivity()).avrmNumPositions);
			if (!message.equals("0")) {
				lblInfoFreePositions.setText(message);
				lblInfoFreePositions.setVisibility(View.VISIBLE);
				lblInfoFreePositions1.setVisibility(View.VISIBLE);
				lblInfoFreePositions2.setVisibility(View.VISIBLE);
				lblInfoFreePositions3.setVisibility(View.VISIBLE);
				lblInfoFreePositions4.setVisibility(View.VISIBLE);
				lblInfoFreePositions5.setVisibility(View.VISIBLE);
			}

			else {
				Toast.makeText(
						getActivity().getApplicationContext(),
						"Проблеми со Интернет конекцијата. Ве молиме обидете се повторн\u006f.",
						Toast.LENGTH_LONG).show();
			}
		}

	}
}
