/*
 * Shows readings from the device's default light sensor. Its name and maximum range are filled in
 * once at creation. While the activity is in the foreground, a listener registered at the fastest
 * rate writes each new reading and any accuracy change into text views. Registering in onResume
 * and unregistering in onPause stops readings while the screen is hidden.
 */
package biz.taldalix.lightreader;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;

public class LightReader extends Activity 
{
	private SensorManager _sensorManager = null;
	private Sensor _lightSensor = null;

	private TextView _txtName = null;
	private TextView _txtAcc = null;
	private TextView _txtMax = null;
	private TextView _txtLast = null;
   
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_light_reader);
      
		// These lookups only work after setContentView has set the layout.
		_txtName = findViewById(R.id.txtName);
		_txtAcc = findViewById(R.id.txtAcc);
		_txtMax = findViewById(R.id.txtMax);
		_txtLast = findViewById(R.id.txtLast);
      
		_sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		_lightSensor = _sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
      
		// getDefaultSensor returns null when the device has no light sensor, so the name and range
		// views then keep their layout text.
		if (_lightSensor != null)
		{
			// Boxing to Float lets toString produce text such as 10000.0 for the view.
			Float max = _lightSensor.getMaximumRange();
			_txtName.setText(_lightSensor.getName());
			_txtMax.setText(max.toString());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_light_reader, menu);
		return true;
	}
	
	@Override
	protected void onResume()                                            
	{                                                                       
      super.onResume();                                                  
		_sensorManager.registerListener(_listener, _lightSensor, SensorManager.SENSOR_DELAY_FASTEST);                                             
	}
	
	@Override
   protected void onPause()                                             
   { 
      if (_sensorManager != null)
      {                                                                  
         _sensorManager.unregisterListener(_listener);                       
      }
      
      super.onPause();
   }
   
   /**
    * onResume and onPause must pass this same instance for unregistering to remove it.
    */
   private SensorEventListener _listener = new SensorEventListener() 
   {       
      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) 
      {
         Log.d("LightReader", "Accuracy changed called!");
         // Boxed into a final local so the Runnable can capture it, and accuracy 3 is shown as 3.
         final Integer iAcc = accuracy;
         runOnUiThread(new Runnable() 
         {
            @Override
            public void run() 
            {
               _txtAcc.setText(iAcc.toString());
            }
         });
      }

      @Override
      public void onSensorChanged(SensorEvent event) 
      {
         if (event.sensor.getType() == Sensor.TYPE_LIGHT)
         {
            // For a light sensor, values[0] is the ambient level in lux, copied so the posted
            // Runnable keeps this reading.
            final Float currentReading = event.values[0];
           
            Log.d("LightReader", String.format("Float brightness: %f", currentReading));
            runOnUiThread(new Runnable() 
            {
               @Override
               public void run() 
               {
                   _txtLast.setText(currentReading.toString());
               }
            });
         }
      }
   };	
}
