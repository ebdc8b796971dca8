package com.jalralin.mobile.vodafoneinstaller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * Classe generica per i dialog nell'applicazione.
 */
public class VodafoneDialogFragment extends AppCompatDialogFragment {

    public static final String DIALOG_GENERIC_TAG = "alert_dialog";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Retained so the arguments and button handlers survive rotation.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Mostra un Dialog semplice. Persiste al cambio di orientamento, tag: DIALOG_GENERIC_TAG, id=0.
     * @param source Activity sorgente
     * @param title Titolo
     * @param msg Testo del messaggio
     */
    public static void showAlertDialog(FragmentActivity source, String title, String msg){
      showAlertDialog(source, DIALOG_GENERIC_TAG, 0, title, msg, true, "OK", null, null);
    };

    /**
     * Mostra un Dialog di alert con testi e id personalizzabili.
     * @param source Activity sorgente.
     * @param tag TAG del dialog. Dialog diversi DEVONO essere taggati in maniera differente o sovrascriveranno il precedente.
     * @param id Id che sarà passato al listener.
     * @param title Titolo del messaggio. null per nascondere il titolo.
     * @param msg Testo del messaggio. null per nascondere il testo.
     * @param cancelable Se true, il messaggio può essere sospeso premendo fuori dall'area del dialog.
     * @param okButton Stringa del bottone OK. null per nascondere il bottone.
     * @param cancelButton Stringa del bottone Cancel. null per nascondere il bottone.
     * @param neutralButton Stringa del bottone Neutro. Se diverso da null viene visualizzato un bottone neutro.
     */
    public static void showAlertDialog(FragmentActivity source, String tag, int id, String title, String msg, boolean cancelable,
                                       String okButton, String cancelButton, String neutralButton) {
        Bundle b = new Bundle();
        b.putInt("id", id);
        b.putString("title", title);
        b.putString("msg", msg);
        b.putBoolean("cancelable", cancelable);
        b.putString("okButton", okButton);
        b.putString("cancelButton", cancelButton);
        b.putString("neutralButton", neutralButton);
        VodafoneDialogFragment f = new VodafoneDialogFragment();
        f.setArguments(b);
        f.setRetainInstance(true);
        f.show(source.getSupportFragmentManager(), tag);
    }

    @Override
    public void onDestroyView() {
        if(getDialog()!=null && getRetainInstance()){
            // Clearing the dismiss message of a retained dialog keeps it from being dismissed when
            // its view is torn down on rotation.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String msg = getArguments().getString("msg");
        // A missing flag means not cancelable.
        boolean cancelable = getArguments().getBoolean("cancelable",false);
        String okButton = getArguments().getString("okButton");
        String cancelButton = getArguments().getString("cancelButton");
        String neutralButton = getArguments().getString("neutralButton");
        final int id = getArguments().getInt("id",0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.VodafoneAlertDialogStyle);
        // Every callback casts getContext() to AlertDialogListener, so the host must implement it.
        // The id from the arguments tells dialogs apart.
        builder.setTitle(title).setMessage(msg).setCancelable(cancelable).setPositiveButton(okButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((AlertDialogListener)getContext()).alertButtonClicked(id,DialogInterface.BUTTON_POSITIVE);
            }
        });
        if(cancelButton!=null)
            builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ((AlertDialogListener)getContext()).alertButtonClicked(id,DialogInterface.BUTTON_NEGATIVE);
                }
            });
        if(neutralButton!=null)
            builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ((AlertDialogListener)getContext()).alertButtonClicked(id,DialogInterface.BUTTON_NEUTRAL);
                }
            });
        // DialogFragment applies its own flag to the dialog, which overrides the builder's
        // setCancelable, so both must match.
        setCancelable(cancelable);

        return builder.create();
    }

    /**
     * Back, or a touch outside when cancelable, reports alertDialogCanceled instead of a button.
     * DialogFragment sets itself as the dialog's cancel listener, so the report is made here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((AlertDialogListener)getContext()).alertDialogCanceled(getArguments().getInt("id",0));
    }
}
