/*
 * Robolectric tests run the LightReader activity against a shadow sensor manager and check the
 * text views it fills. Each test builds the activity through start, which can first register a
 * fake light sensor. It then pushes readings or accuracy changes to the registered listeners and
 * reads labels after draining the main looper. A "-" label means no value was received.
 */
package biz.taldalix.lightreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class LightReaderTest
{
	private final ShadowSensorManager _sensors = shadowOf((SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
	private final Sensor _light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);

	/**
	 * Call this before any send, because setup runs the lifecycle up to resume, and by then a
	 * listener is registered. The name and range are set on every call, but the sensor is added
	 * only when withLight is true.
	 */
	private ActivityController<LightReader> start(boolean withLight)
	{
		shadowOf(_light).setName("Test light sensor");
		shadowOf(_light).setMaximumRange(1000f);
		if (withLight) _sensors.addSensor(_light);
		return Robolectric.buildActivity(LightReader.class).setup();
	}

	private String text(ActivityController<LightReader> controller, int id)
	{
		// Idling the main looper runs any queued work first, so the label is read after pending
		// updates.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView)controller.get().findViewById(id)).getText().toString();
	}

	private void send(Sensor sensor, float lux)
	{
		// The event's values array holds the single lux value, so 40f is expected to show as
		// "40.0".
		_sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { lux }).build());
	}

	@Test
	public void startShowsSensorNameAndRange()
	{
		ActivityController<LightReader> controller = start(true);
		assertEquals("Test light sensor", text(controller, R.id.txtName));
		assertEquals("1000.0", text(controller, R.id.txtMax));
	}

	@Test
	public void startWithoutLightSensorKeepsPlaceholders()
	{
		ActivityController<LightReader> controller = start(false);
		assertEquals("-", text(controller, R.id.txtName));
		assertEquals("-", text(controller, R.id.txtMax));
	}

	@Test
	public void lightReadingsShowAndOtherSensorsAreIgnored()
	{
		ActivityController<LightReader> controller = start(true);
		send(_light, 12.5f);
		send(_light, 40f);
		assertEquals("40.0", text(controller, R.id.txtLast));
		// The accelerometer event reaches the same listeners, so the unchanged "40.0" shows that
		// the activity filters events by sensor type.
		send(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), 9.8f);
		assertEquals("40.0", text(controller, R.id.txtLast));
	}

	@Test
	public void accuracyChangeShows()
	{
		ActivityController<LightReader> controller = start(true);
		// SENSOR_STATUS_ACCURACY_HIGH has the value 3, which is the expected text.
		_sensors.getListeners().get(0).onAccuracyChanged(_light, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		assertEquals("3", text(controller, R.id.txtAcc));
	}

	@Test
	public void pauseStopsListeningAndResumeListensAgain()
	{
		ActivityController<LightReader> controller = start(true).pause();
		// Pausing removes the listener, so the 5f reading reaches nobody and the label stays "-".
		assertTrue(_sensors.getListeners().isEmpty());
		send(_light, 5f);
		assertEquals("-", text(controller, R.id.txtLast));
		controller.resume();
		send(_light, 7f);
		assertEquals("7.0", text(controller, R.id.txtLast));
	}

	@Test
	public void optionsMenuHoldsSettings()
	{
		Menu menu = new RoboMenu();
		assertTrue(start(false).get().onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
	}
}
