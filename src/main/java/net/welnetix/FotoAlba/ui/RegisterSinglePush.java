/*
 * Collects a user's name, surname, phone, email and birth date, posts them as a form to the
 * registration endpoint on a background task, and reacts to the HTTP status. onClick copies the
 * field values and a device code into fields. UserRegisterTask reads those same fields in
 * doInBackground and sets opcionDevuelta from the status code. onPostExecute then turns that value
 * into a toast, a saved profile in the default SharedPreferences, or red hints. The birth date
 * arrives from SetDateSettingsDialog through onActivityResult, and leaving by Cancel, Back or a
 * successful registration finishes this screen and opens PrincipalActivity.
 */
package net.welnetix.FotoAlba.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xtify.sdk.api.XtifySDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.util.SharedPreferencesCompat;
import net.welnetix.FotoAlba.util.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RegisterSinglePush extends Activity implements View.OnClickListener
{

	 private Context mContext=this;

	 private EditText mNombreView;
	 private EditText mApellidosView;
	 private EditText mTelefonoView;
	 private EditText mEmailView;
	 private Button btnRegistrar;
	 private Button btnCancelar;
	 private Button btnCumple;
	 
	 private String nombre;
	 private String apellido;
	 private String telefono;
	 private String email;
	 private String xid;
	 private String devId;
	 
	 private SharedPreferences preferences;
	 
	 /**
	  * Only these three status codes are handled. Any other code leaves opcionDevuelta at 0, and
	  * onPostExecute then shows nothing.
	  */
	 private int RESPONSE_OK = 201;
	 private int RESPONSE_ERROR = 500;
	 private int RESPONSE_MISSING_PARAMS = 400;
	 
	 private TextView textoCumple;
	
	 /**
	  * The server base comes from the system property fotoalba.server when it is set, with a
	  * default otherwise, and /api/regdevice is appended to it.
	  */
	 private String url = System.getProperty("fotoalba.server", "https://www.registro.example") + "/api/regdevice";
	 /**
	  * Request code passed to startActivityForResult for the birth date picker and matched again
	  * in onActivityResult.
	  */
	 static final int SET_DATE_ACTIVITY = 5;
	 ProgressDialog progress;
	 
	 private  String platform = "Android";
	 
	 /**
	  * Written on the background thread and read in onPostExecute: 1 is created, 2 is missing
	  * parameters, 3 is a server error, 4 is no answer from the server.
	  */
	 private int opcionDevuelta = 0;
	 
	 private  static  String uniqueID = null;
	 private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_single_notifications);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		setupWidgets();
	} 
	
	private void setupWidgets() 
	{

		mNombreView = (EditText) findViewById(R.id.editTextNombre);
		mApellidosView = (EditText) findViewById(R.id.editTextApellidos);
		mTelefonoView = (EditText) findViewById(R.id.editTextPhone);
		mEmailView = (EditText) findViewById(R.id.editTextEmail);
		
		btnRegistrar = (Button) findViewById(R.id.btnEnviar);
		btnCancelar = (Button) findViewById(R.id.btnCancel);

		btnRegistrar.setOnClickListener(this);
		btnCancelar.setOnClickListener(this);
		
		textoCumple = (TextView) findViewById(R.id.textoCumple);
		btnCumple = (Button) findViewById(R.id.btnBirth);
		btnCumple.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) 
	{
		// Values are copied from the widgets here, on the UI thread, so the request carries a
		// snapshot taken at the moment of the click.
		if (view == btnRegistrar) {
			
				nombre = mNombreView.getText().toString();
				apellido = mApellidosView.getText().toString();
				telefono = mTelefonoView.getText().toString();
				email = mEmailView.getText().toString();
				xid = XtifySDK.getXidKey(this.mContext);
				
				// Because "35" is a String, every following + concatenates rather than adds, so
				// each Build field contributes one digit, its length modulo 10. For example, a
				// BOARD of length 12 adds "2". The result is 15 characters; it is sent as udid and
				// saved under the same key on success.
				devId = "35" +
						 Build.BOARD.length()%10 + Build.BRAND.length()%10 + 
						 Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + 
						 Build.DISPLAY.length()%10 + Build.HOST.length()%10 + 
						 Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + 
						 Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + 
						 Build.TAGS.length()%10 + Build.TYPE.length()%10 + 
						 Build.USER.length()%10; //13 digits
				
				/* Activar la flag antes de ejecutar la tarea asincrona para mostrar el dialogo de progreso */
				UserRegisterTask userRegisterTask= new UserRegisterTask();
				// The flag must be set before execute, since onPreExecute reads it to decide
				// whether to build and show the dialog.
				userRegisterTask.setShowProgressDialog(true);
				// The URL is passed as the task's single argument and read back as uri[0].
				userRegisterTask.execute(url);
			
	    } else if (view == btnCancelar) {
	    	closeActivity();
	    }else if (view == btnCumple) {	
	    	
	    	Intent intentActivity = new Intent(this.mContext, SetDateSettingsDialog.class);
			startActivityForResult(intentActivity, SET_DATE_ACTIVITY);
	    }  
	}
	
	@Override
	public void onBackPressed() 
	{
		closeActivity();
	}
	/**
	 * Back and Cancel both come through here, so neither returns to the previous screen: the
	 * activity finishes with the close animation and PrincipalActivity is started with the
	 * force_sync extra set to true.
	 */
	private void closeActivity() 	
	{
		Utils.vibrate(this.mContext);
		finish();
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_open_exit);
	    
		Intent intent = new Intent(this, PrincipalActivity.class);
		intent.putExtra("com.welnetix.puublix.extra.force_sync", true);	
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch (requestCode) {
		
			case SET_DATE_ACTIVITY:
				// Only RESULT_OK carries the date extra; a cancelled picker leaves the shown text
				// unchanged and data is not read.
				if (resultCode == RESULT_OK){
					// This key matches the one SetDateSettingsDialog puts its Calendar under, and
					// the text formatted here is what is later sent as birthDate.
					Calendar dateAlarm=(Calendar) data.getSerializableExtra("com.welnetix.puublix.extra.calendar_date");
					textoCumple.setText(Utils.formatTimeString3(dateAlarm.getTimeInMillis()));
				}
				
				break;
		
			default:
				break;
		}
	}

	/* Esta tarea se encarga de realizar todo el proceso para registrar el usuario */

	public class UserRegisterTask extends AsyncTask<String, String, String> {

		/**
		 * Defaults to false, in which case onPreExecute creates no progress dialog.
		 */
		private boolean showProgressDialog=false;
		
		public boolean isShowProgressDialog() {
			return showProgressDialog;
		}

		public void setShowProgressDialog(boolean showProgressDialog) {
			this.showProgressDialog = showProgressDialog;
		}

		/**
		 * Metodo que sirve para preparar ciertos codigos antes de la ejecucion
		 * del subproceos. A evitar el meter en este metodo codigo pesados, debe
		 * de ser pequeño lineas de codigo, siempre en metodos ligeros.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (this.showProgressDialog) {
				// Stored in the activity field progress so that onPostExecute can dismiss it.
				progress = new ProgressDialog(mContext);
				progress.setIcon(mContext.getResources().getDrawable(R.drawable.ic_launcher));
				progress.setTitle("Procesando informaci\u00f3n");
				progress.setMessage("Registrando usuario...");
				progress.show();
			}

		}
	
		@Override
		protected String doInBackground(String... uri) 
		{
			
			// Reset on every run so that a code left by an earlier attempt cannot carry over; a
			// status that matches no branch keeps it at 0.
			opcionDevuelta = 0;
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(uri[0]);

			try
			{
			        // Add your data
			        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			       
			        nameValuePairs.add(new BasicNameValuePair("name",nombre));
			        nameValuePairs.add(new BasicNameValuePair("surname",apellido));
			        nameValuePairs.add(new BasicNameValuePair("email",email));
			        nameValuePairs.add(new BasicNameValuePair("phone_number",telefono));
			        // The advertiser id is fixed, and the same value is stored under "id" on
			        // success.
			        nameValuePairs.add(new BasicNameValuePair("idAdvertiser","398"));	
			        
			        nameValuePairs.add(new BasicNameValuePair("XID",xid));
			        nameValuePairs.add(new BasicNameValuePair("platform",platform));
			        nameValuePairs.add(new BasicNameValuePair("udid",devId));
			        // Sends whatever text textoCumple shows, which onActivityResult replaces with
			        // the formatted picked date.
			        nameValuePairs.add(new BasicNameValuePair("birthDate",textoCumple.getText().toString()));
			        
			        
			        // Encodes the pairs as an URL-encoded form body using UTF-8, so accented names
			        // travel as percent-encoded UTF-8 bytes.
			        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
		
			        // Execute HTTP Post Request
			        HttpResponse response = httpclient.execute(httppost);
			        
			        // The body is read to the end and discarded; only the status line decides the
			        // outcome.
			        EntityUtils.toString(response.getEntity());
			        

					// comprobamos si la llmada al servicio es correcta
					StatusLine searchStatus =  response.getStatusLine();
					// Example: 201 gives 1, 400 gives 2, 500 gives 3, and a 404 matches none and
					// stays 0.
					if(searchStatus.getStatusCode() == RESPONSE_OK){
						opcionDevuelta=1;
						
					}else if (searchStatus.getStatusCode() == RESPONSE_MISSING_PARAMS){
						opcionDevuelta=2;
						
					}else if (searchStatus.getStatusCode() == RESPONSE_ERROR){
						opcionDevuelta=3;
					}
			        
			} 
			catch (ClientProtocolException e) 
			{
				// Protocol and I/O failures, such as an unreachable host, are both mapped to 4.
				opcionDevuelta=4;
			} 
			catch (IOException e) 
			{
				opcionDevuelta=4;
			}
			finally
			{
				// Runs on success and failure alike, releasing the client's connections after each
				// attempt.
				httpclient.getConnectionManager().shutdown();
			}
			// The result string carries nothing; the outcome travels through opcionDevuelta
			// instead.
			return null;
		}
	
		/**
		 * Metodo que sirve para preparar ciertos codigos despues de la
		 * ejecucion del subproceos. A evitar el meter en este metodo codigo
		 * pesados, debe de ser pequeño lineas de codigo, siempre en metodos
		 * ligeros.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			progress.dismiss();
			
			switch (opcionDevuelta) {
			case 1  : 
				
				Toast.makeText(mContext, "Usuario registrado",Toast.LENGTH_SHORT).show();
				
				//registramos todos los datos
				SharedPreferences.Editor editor = preferences.edit();
				// is_user_registered is the flag the splash screens read when they start.
				editor.putBoolean("is_user_registered", true);	
				editor.putString("usuario", nombre);
				editor.putString("apellido", apellido);
				editor.putString("email", email);
				editor.putString("telefono", telefono);
				editor.putString("xid", xid);
				editor.putString("id", "398");
				editor.putString("udid", devId);
				
				SharedPreferencesCompat.apply(editor);
			
				// Success leaves the same way as Cancel, opening PrincipalActivity.
				closeActivity();
				
				break;
			case 2  :Toast.makeText(mContext, "Parametro/s requerido/s",Toast.LENGTH_SHORT).show();
					
				// Only name and surname are checked locally: an empty one gets a red hint, and the
				// other fields get no marker.
				if (TextUtils.isEmpty(mNombreView.getText().toString()) )  {	
					mNombreView.setHintTextColor(getResources().getColor(R.color.redHint));  
				}
				if (TextUtils.isEmpty(mApellidosView.getText().toString()) )  {	
					mApellidosView.setHintTextColor(getResources().getColor(R.color.redHint));
				}
				break;
			case 3  :Toast.makeText(mContext, "Error interno",Toast.LENGTH_SHORT).show();
				break;
			// Code 0, from an unrecognised status, matches no case, so no message appears and the
			// screen stays open.
			case 4  :Toast.makeText(mContext, R.string.error_network_not_available,Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}

}
