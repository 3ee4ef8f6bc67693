/*
 * Shows one notification's title, description, time and image from the "data" string list in its
 * arguments, read by position: 0 title, 1 description, 2 time, 3 image URL, the order
 * FragmentNotifications builds it in.
 */
package com.ixsavel.iapa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FragmentNotificationContent extends Fragment {

    private TouchImageView notificationImage;
    private TextView m_NotificationName, m_NotificationDescription, m_NotificationTime;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.notification_content, container, false);

        notificationImage = (TouchImageView) rootView.findViewById(R.id.notification_image);

        m_NotificationName = (TextView) rootView.findViewById(R.id.m_notif_title_txt);
        m_NotificationDescription = (TextView) rootView.findViewById(R.id.m_NotificationDescription);
        m_NotificationTime = (TextView) rootView.findViewById(R.id.m_NotificationTime);

        // Arguments must hold a "data" list of at least four entries, or the get calls below fail.
        ArrayList<String> data = getArguments().getStringArrayList("data");
        m_NotificationName.setText(data.get(0));
        m_NotificationDescription.setText(data.get(1));
        m_NotificationTime.setText(data.get(2));

        // The image loads only for a non-null URL longer than three characters, so "" or "abc" is
        // skipped and the image view keeps its layout content; the logo shows while loading and
        // after a load error.
        if (data.get(3) != null&&data.get(3).length()>3) {
            Glide.with(getActivity())
                    .load(data.get(3))
                    .fitCenter()
                    .placeholder(R.drawable.iapa_logo_croped)
                    .error(R.drawable.iapa_logo_croped)
                    .into(notificationImage);
        }

        return rootView;
    }
}
