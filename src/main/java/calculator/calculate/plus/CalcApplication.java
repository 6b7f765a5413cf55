/*
 * Sets up the application process: multidex is installed as soon as the base context is attached,
 * and onCreate starts analytics initialization on a worker thread, then runs further library setup
 * and density scaling on the main thread.
 */
package calculator.calculate.plus;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import calculator.calculate.plus.utils.DensityScaler;

import com.umeng.commonsdk.UMConfigure;

public class CalcApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // A missing class is only logged, so startup continues either way.
        try {
            Class.forName("com.google.android.gms.internal.zzup");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        MultiDex.install( this );
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Analytics setup runs off the main thread; encryption is enabled on that same thread
        // right after init, so the two calls stay in order.
        Thread mInitThread = new Thread() {
            @Override public void run() {
                super.run();

                    UMConfigure.init( getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null );

                    // 设置是否对日志信息进行加密
                    UMConfigure.setEncryptEnabled( true );

                }
            };
            mInitThread.start();

        com.d.a.a.b.b_2.a( this, "", new com.d.a.a.b.a_2.a_3()
                .a( "" )
                .a() );

        com.d.a.b.a.a_2.a().a( this );

        DensityScaler.initDensity(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        com.d.a.b.a.a_2.a().b( this );
    }

}
