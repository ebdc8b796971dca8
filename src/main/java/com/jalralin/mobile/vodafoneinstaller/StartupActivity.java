/*
 * Runs a startup login in the background and reports its end to this activity. A headless
 * fragment, retained across configuration changes, owns the AsyncTask, so rotating does not start
 * a second request. Each onResume asks the fragment to start a task, which it does only when none
 * is running. The task posts a login form to the portal and logs the answer. When finished, it
 * calls startupFinished only if the fragment is still resumed and attached.
 */
package com.jalralin.mobile.vodafoneinstaller;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;

import java.util.HashMap;

public class StartupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_startup);

        // After recreation the retained fragment is found by tag; a new one is added only when
        // none exists.
        sf = (StartupFragment) getSupportFragmentManager().findFragmentByTag("sf");
        if (sf == null) {
            sf = new StartupFragment();
            getSupportFragmentManager().beginTransaction().add(sf, "sf").commit();
        }
    }


    private StartupFragment sf;

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("VodafoneInstaller", "onstart");
        // Called on every resume; a task that is still running is left alone.
        sf.doStartup();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public void startupFinished(Object o){
        Log.d("VodafoneInstaller", "Startup finished:"+o);
    }

    public static class StartupFragment extends Fragment {

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        private StartupTask task = null;

        public void doStartup() {
            // A new task runs when there was none, the last one was cancelled or it has finished;
            // for example, returning to the screen after a completed login posts the form again.
            if (task == null || task.isCancelled() || task.finished) {
                task = new StartupTask(this);
                task.execute();
                Log.d("StartupFragment", "started startup task");
            }
        }
    }

    static class StartupTask extends AsyncTask<Void,Void,Object> {

        public boolean finished=false;
        private StartupFragment caller;

        public StartupTask(StartupFragment f){
            caller=f;
        }

        @Override
        protected Object doInBackground(Void... voids) {

            try {
                HttpRequest req = new HttpRequest("https://uat.registration-portal.example/registrationportal/login","POST");
                HashMap<String,Object> form = new HashMap<>();
                form.put("username","installer@example.com");
                form.put("password","YOUR_PASSWORD");
                req.form(form);
                if(req.ok()){
                    Log.d("StartupTask","Login ok!!!");
                    Log.d("StartupTask",req.body());
                } else{
                    Log.d("StartupTask","Login fallito:"+req.code());
                }
            } catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            Log.d("StartupTask","startup task finished");
            finished=true;
            // Otherwise the outcome is dropped; finished is already true, so the next resume runs
            // a fresh task.
            if(caller!=null && caller.isResumed() && !caller.isDetached() && caller.getActivity()!=null){
                StartupActivity act = (StartupActivity) caller.getActivity();
                act.startupFinished(o);
            }
        }
    }

}
