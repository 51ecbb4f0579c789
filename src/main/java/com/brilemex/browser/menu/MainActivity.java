/*
 * Home screen: shows a grid of five labelled icons and opens a separate web screen for the tapped
 * cell, looking the screen's class up by name. gridViewString and gridViewImageId are parallel
 * arrays handed to GridViewHome, and the grid position also picks the target in ItemClickListener.
 * The options menu rates, shares, sends email, opens an about screen or closes the activity. Back
 * opens a dialog whose buttons finish the activity, dismiss the dialog or open the store page.
 */
package com.brilemex.browser.menu;

import adrt.ADRTLogCatReader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brilemex.browser.menu.util.GridViewHome;

public class MainActivity extends AppCompatActivity {
	/**
	 * Cell labels; index i pairs with gridViewImageId[i] and with the position branch in
	 * ItemClickListener, so reordering one array means reordering the other and the branches.
	 */
	String gridViewString[] = {
			"Google",
			"Facebook",
			"YouTube",
			"Twitter",
			"Musica"
			
	} ;

	/**
	 * Icon resources parallel to gridViewString; the adapter counts cells by the label array, so a
	 * shorter icon array makes getView throw for the missing positions.
	 */
	int[] gridViewImageId = {
			R.drawable.mcd_icon_google,
			R.drawable.mcd_icon_facebook,
			R.drawable.mcd_icon_youtube,
			R.drawable.mcd_icon_twitter,
			R.drawable.mcd_icon_converter_youtube,
			
	};

	GridView androidGridView;
 
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
    	ADRTLogCatReader.onContext(this, "com.aide.ui");
    	super.onCreate(savedInstanceState);
    	// The layout must be set before the findViewById calls below, which look up views inside
    	// it.
    	setContentView(R.layout.mcd_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so the items inflated in onCreateOptionsMenu appear
        // on it.
        setSupportActionBar(toolbar);
        // The adapter keeps references to these arrays and reads them on every getView call.
        GridViewHome adapterViewAndroid = new GridViewHome(MainActivity.this, gridViewString, gridViewImageId);
        androidGridView = findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);
        androidGridView.setOnItemClickListener(new ItemClickListener());
       
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater menuInflater;
		
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater = getMenuInflater();
        // Returning true lets the inflated menu be shown.
        menuInflater.inflate(R.menu.mcd_activity_main, menu);
        return true;
    }
    
    /**
     * Back is consumed here so the activity does not close at once; the dialog's Yes, No and rate
     * buttons map to the listener classes below, and every other key goes to the default handling.
     */
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
    	final AlertDialog.Builder builder;
    	final boolean returnValue;
    	
    	switch(keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		builder = new AlertDialog.Builder(this);
    		builder.setTitle(R.string.app_name);
    		builder.setIcon(R.mipmap.ic_launcher);
    		builder.setMessage(R.string.message_exit_the_Application);
    		builder.setPositiveButton(R.string.yes, new ExitClickListener());
    		builder.setNegativeButton(R.string.not, new CancelClickListener());
    		builder.setNeutralButton(R.string.qualify, new QualifyClickListener()); 
    		builder.show();
    		returnValue = true;
    		
    		break;
    	default:
    		returnValue = super.onKeyDown(keyCode, keyEvent);
    		
    		break;
    	}
    	return returnValue;
    }
    
    /**
     * Each handled item id returns true; ids not listed fall through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
    	Intent intent;
    	final boolean returnValue;
    	
        switch (item.getItemId()) {
            case R.id.action_qualify:
            	intent = new Intent(Intent.ACTION_VIEW);
            	// The market: scheme opens the store app's page for this package. If no app
            	// handles that scheme, the same page opens over https in a browser.
            	intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            	try {
            		startActivity(intent);
            	} catch(final ActivityNotFoundException anfe) {
            		startActivity(new Intent(Intent.ACTION_VIEW,
            				Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            	}
            	returnValue = true;
            	
                break;
            case R.id.action_share:
                // Share hands plain text holding this package's store link to any app accepting
                // ACTION_SEND, without a chooser.
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,"Me gustaria Compartir esta excelente Aplicacion: https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
    		    returnValue = true;
    		    
    		    break;
        	case R.id.action_contact:
        		final Uri uri;
        		
        		// A mailto URI with ACTION_SENDTO narrows the choice to email apps, and
        		// createChooser lets the user pick one of them.
        		uri = Uri.fromParts("mailto","contact@mail.example", null);
    		    intent = new Intent(Intent.ACTION_SENDTO, uri);
    		    intent.putExtra(Intent.EXTRA_SUBJECT, true);
    		    intent.putExtra(Intent.EXTRA_TEXT, true);
    		    startActivity(Intent.createChooser(intent, "Enviar email..."));
    		    returnValue = true;
    		    
    		    break;
            case R.id.action_about:
                Class actClass;
                
                try {
                	// The class is resolved at run time; if it is missing, the error thrown here
                	// leaves the handler uncaught.
                	actClass = Class.forName("com.brilemex.browser.menu.AboutActivity");
				} catch(final ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
                startActivity(new Intent(this, actClass));
                returnValue = true;
                
                break;
            case R.id.action_exit:
                // finish closes only this activity.
                finish();
                returnValue = true;
                
                break;
            default:
            	returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }
    
    /**
     * Yes button of the Back dialog: closes this activity.
     */
    class ExitClickListener implements DialogInterface.OnClickListener {
  	  	public void onClick(final DialogInterface dialogInterface, final int indexBtn) {
  	  		finish();
  	  	}
    }
  	  
    /**
     * No button: cancel only closes the dialog, and the activity stays open.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
  	  	public void onClick(final DialogInterface dialogInterface, final int indexBtn) {
  	  		dialogInterface.cancel();
  	  	}
    }
    
    /**
     * Rate button: the same market-scheme-then-https fallback as the rate menu item.
     */
    class QualifyClickListener implements DialogInterface.OnClickListener {
  	  	public void onClick(final DialogInterface dialogInterface, final int indexBtn) {
  	  		try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						             Uri.parse("market://details?id=" + getPackageName())));
			} catch(final ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}
  	  	}
    }
	
	/**
	 * Maps grid position to a web activity: 0 Google, 1 Facebook, 2 YouTube, 3 Twitter, 4
	 * converter splash, with the request code equal to the position. At most one branch matches;
	 * any other position does nothing.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			Context context;
			Intent intent;
			Class actClass;
			
			if(position == 0) {
				// The context comes from the tapped cell's view.
				context = view.getContext();
				try {
					actClass = Class.forName("com.brilemex.browser.menu.webview.GoogleActivity");
				} catch(final ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
				intent = new Intent(context, actClass);
				startActivityForResult(intent, 0);
			}
			if(position == 1) {
				context = view.getContext();
				try {
					actClass = Class.forName("com.brilemex.browser.menu.webview.FacebookActivity");
				} catch(final ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
				intent = new Intent(context, actClass);
				startActivityForResult(intent, 1);
			}
			if(position == 2) {
				context = view.getContext();
				try {
					actClass = Class.forName("com.brilemex.browser.menu.webview.YoutubeActivity");
				} catch(final ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
				intent = new Intent(context, actClass);
				startActivityForResult(intent, 2);
			}
			if(position == 3) {
				context = view.getContext();
				try {
					actClass = Class.forName("com.brilemex.browser.menu.webview.TwitterActivity");
				} catch(final ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
				intent = new Intent(context, actClass);
				startActivityForResult(intent, 3);
			}
			if(position == 4) {
				context = view.getContext();
				try {
					actClass = Class.forName("com.brilemex.browser.menu.webview.YtConverterSplashActivity");
				} catch(final ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
				intent = new Intent(context, actClass);
				startActivityForResult(intent, 4);
			}
		}
	}
}
