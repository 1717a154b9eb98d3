package com.softstar.dwave;

import dalnorix.spActivity;

/** The launcher: the game's activity. */
public class MainActivity extends spActivity {
}
