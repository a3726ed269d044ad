package com.EldeRa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * First tab of DMR. It holds frameDmr, where DmrLoginFrg and the other money-transfer screens
 * (framework fragments) replace each other through the activity's framework FragmentManager.
 */
public class DMRSendMoney extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dmr_send_money, container, false);
        getActivity().getFragmentManager().beginTransaction().replace(R.id.frameDmr, new DmrLoginFrg()).commit();
        return rootView;
    }
}
