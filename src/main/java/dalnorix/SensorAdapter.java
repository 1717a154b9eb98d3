package dalnorix;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;

/**
 * The accelerometer for the engine: listens from construction until stopSensor, and hands each reading to
 * WrapJNI.onAccelerometer in the axes of the screen as the display is turned (x right, y up).
 */
public class SensorAdapter implements SensorEventListener {
	private final Display m_display;

	public SensorAdapter(Display display, SensorManager sensorManager) {
		m_display = display;
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 加速度センサーの無い端末では何も届かない
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stopSensor(SensorManager sensorManager) {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		switch (m_display.getRotation()) {
			case Surface.ROTATION_90:	x = -event.values[1];	y = event.values[0];	break;
			case Surface.ROTATION_180:	x = -event.values[0];	y = -event.values[1];	break;
			case Surface.ROTATION_270:	x = event.values[1];	y = -event.values[0];	break;
			default: break;
		}
		WrapJNI.onAccelerometer(x, y, event.values[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
