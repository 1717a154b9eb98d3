/*
 * Runnable that shifts the home screen's panel view by half its size toward one side, with the
 * side chosen from a stored position. It reads all state through PanelHost.home: positionX is
 * tested against half and a quarter of screenHeight to pick a vertical move, and positionY against
 * half of screenWidth to pick left or right. Each branch builds a one-second TranslateAnimation
 * that keeps its end position and starts it on panelView. The same animation object then runs on
 * the module only when a module exists and is visible.
 */
package app.callbacks;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SlideAnimator implements Runnable {
   public final PanelHost panel;
   public final float positionX;
   public final float positionY;

   public SlideAnimator(PanelHost panel, float positionX, float positionY) {
      this.panel = panel;
      this.positionX = positionX;
      this.positionY = positionY;
   }

   @Override
   public final void run() {
      GameHomeActivity home = this.panel.home;
      int screenHeight = home.screenHeight;
      // The integer division happens before the float conversion, so an odd height loses its
      // remainder: 1921 gives 960.0.
      float half = screenHeight / 2;
      float positionX = this.positionX;
      float positionY = this.positionY;
      Animation animation;
      ModuleHolder module;
      // positionX below half and under a quarter of the height takes the upward slide. For
      // example, with height 1920, 300 is below 480 and slides up, while 700 falls through to the
      // sideways branch.
      if (positionX < half) {
         if (positionX < screenHeight / 4) {
            // updateState is called first to refresh state, and its result is ignored here. States
            // 1 and 3 animate at once, while any other state calls updateState again and stops if
            // it returns true.
            home.updateState();
            int state = home.state;
            if (state != 1 && state != 3) {
               if (home.updateState()) {
                  return;
               }

               // Moves the panel up by half its own height; setFillAfter keeps it there after the
               // one-second animation ends instead of snapping back.
               animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0 - home.panelView.getHeight() / 2);
               animation.setFillAfter(true);
               animation.setDuration(1000L);
               home.panelView.startAnimation(animation);
               module = home.module;
               if (module == null || !module.visible) {
                  return;
               }
            } else {
               animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0 - home.panelView.getHeight() / 2);
               animation.setFillAfter(true);
               animation.setDuration(1000L);
               home.panelView.startAnimation(animation);
               module = home.module;
               if (module == null || !module.visible) {
                  return;
               }
            }
         } else {
            home.updateState();
            int state = home.state;
            int x = home.layoutParams.x;
            // States 0 and 2 animate directly, while other states must first pass the second
            // updateState check.
            if (state != 0 && state != 2) {
               if (home.updateState()) {
                  return;
               }

               // positionY under half the width slides left by half the panel's width, otherwise
               // right; for example, width 1080 splits at 540.
               if (positionY < home.screenWidth / 2) {
                  animation = new TranslateAnimation(0.0F, 0 - home.panelView.getWidth() / 2, 0.0F, 0.0F);
                  animation.setFillAfter(true);
                  animation.setDuration(1000L);
                  home.panelView.startAnimation(animation);
                  module = home.module;
                  if (module == null || !module.visible) {
                     return;
                  }
               } else {
                  animation = new TranslateAnimation(0.0F, home.panelView.getWidth() / 2, 0.0F, 0.0F);
                  animation.setFillAfter(true);
                  animation.setDuration(1000L);
                  home.panelView.startAnimation(animation);
                  module = home.module;
                  if (module == null || !module.visible) {
                     return;
                  }
               }
            } else if (positionY < home.screenWidth / 2) {
               animation = new TranslateAnimation(0.0F, 0 - home.panelView.getWidth() / 2, 0.0F, 0.0F);
               animation.setFillAfter(true);
               animation.setDuration(1000L);
               home.panelView.startAnimation(animation);
               module = home.module;
               if (module == null || !module.visible) {
                  return;
               }
            } else {
               animation = new TranslateAnimation(0.0F, home.panelView.getWidth() / 2, 0.0F, 0.0F);
               animation.setFillAfter(true);
               animation.setDuration(1000L);
               home.panelView.startAnimation(animation);
               module = home.module;
               if (module == null || !module.visible) {
                  return;
               }
            }
         }
      } else {
         // A position exactly at half matches neither side, so nothing animates.
         if (!(positionX > half)) {
            return;
         }

         // Here the distance to the far end, screenHeight minus positionX, is what must be under a
         // quarter to pick the downward slide. For example, with height 1920, 1700 leaves 220,
         // which is under 480, and slides down.
         if (screenHeight - positionX < screenHeight / 4) {
            home.updateState();
            int state = home.state;
            if (state != 1 && state != 3) {
               if (home.updateState()) {
                  return;
               }

               // Same as the upward case but with a positive offset, moving the panel down by half
               // its height.
               animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, home.panelView.getHeight() / 2);
               animation.setFillAfter(true);
               animation.setDuration(1000L);
               home.panelView.startAnimation(animation);
               module = home.module;
               if (module == null || !module.visible) {
                  return;
               }
            } else {
               animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, home.panelView.getHeight() / 2);
               animation.setFillAfter(true);
               animation.setDuration(1000L);
               home.panelView.startAnimation(animation);
               module = home.module;
               if (module == null || !module.visible) {
                  return;
               }
            }
         } else {
            home.updateState();
            int state = home.state;
            int x = home.layoutParams.x;
            // Mirrors the earlier sideways branch, here for positions past the middle.
            if (state != 0 && state != 2) {
               if (home.updateState()) {
                  return;
               }

               if (positionY < home.screenWidth / 2) {
                  animation = new TranslateAnimation(0.0F, 0 - home.panelView.getWidth() / 2, 0.0F, 0.0F);
                  animation.setFillAfter(true);
                  animation.setDuration(1000L);
                  home.panelView.startAnimation(animation);
                  module = home.module;
                  if (module == null || !module.visible) {
                     return;
                  }
               } else {
                  animation = new TranslateAnimation(0.0F, home.panelView.getWidth() / 2, 0.0F, 0.0F);
                  animation.setFillAfter(true);
                  animation.setDuration(1000L);
                  home.panelView.startAnimation(animation);
                  module = home.module;
                  if (module == null || !module.visible) {
                     return;
                  }
               }
            } else if (positionY < home.screenWidth / 2) {
               animation = new TranslateAnimation(0.0F, 0 - home.panelView.getWidth() / 2, 0.0F, 0.0F);
               animation.setFillAfter(true);
               animation.setDuration(1000L);
               home.panelView.startAnimation(animation);
               module = home.module;
               if (module == null || !module.visible) {
                  return;
               }
            } else {
               animation = new TranslateAnimation(0.0F, home.panelView.getWidth() / 2, 0.0F, 0.0F);
               animation.setFillAfter(true);
               animation.setDuration(1000L);
               home.panelView.startAnimation(animation);
               module = home.module;
               if (module == null || !module.visible) {
                  return;
               }
            }
         }
      }

      // Reached only when a module exists and is visible; the module is given the same animation
      // object as the panel.
      module.startAnimation(animation);
   }
}
