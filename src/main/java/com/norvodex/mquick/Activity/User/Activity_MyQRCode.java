package com.norvodex.mquick.Activity.User;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_MyQRCode extends AppCompatActivity {
}
