/*
 * Shows an animation that reacts to taps. On binding it reads a position from the launch intent
 * and sends one EventParams event. Every tap sends a JobRequest before clickCount is raised.
 * Because the count starts at 1, the first tap takes the replay path, the second opens
 * VipGoodsActivity with the same position and finishes this screen, and any tap after that takes
 * the replay path again.
 */
package defPackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import tll.rtle.rtle.lannoTec.layout.AnimationBinding;
import tll.rtle.rtle.support.StringDecoder;
import app.sdk.core.runtime.jobs.EventParams;
import app.sdk.core.runtime.jobs.JobRequest;

import shell.ui.base.common.BindingActivity;

public final class TapSequenceFragment extends
        BindingActivity<AnimationBinding> {
    /**
     * Read from the intent in onViewBound (0 when the extra is missing) and passed unchanged to
     * VipGoodsActivity.
     */
    public int position;
    /**
     * Starts at 1, so it equals the number of the tap being handled: tap one sees 1 and replays,
     * tap two sees 2 and navigates.
     */
    public int clickCount = 1;

    @Override
    public AnimationBinding createBinding(LayoutInflater inflater) {
        return AnimationBinding.inflate(inflater);
    }

    @Override
    public void onViewBound(AnimationBinding binding, Bundle savedInstanceState) {
        position = getIntent().getIntExtra(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}),
                0
        );
        EventParams eventParams = new EventParams();
        eventParams.setMedium(StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
        eventParams.build().send();

        // The second tap opens the next screen; any other tap replays the animation.
        binding.animationView.setOnClickListener(view -> {
            if (clickCount == 2) {
                JobRequest jobRequest = new JobRequest();
                jobRequest.setName(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                jobRequest.build().send();
                openNextActivity();
            } else {
                JobRequest jobRequest = new JobRequest();
                jobRequest.setName(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                jobRequest.build().send();
                EventParams clickParams = new EventParams();
                clickParams.setMedium(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                clickParams.build().send();
                binding.animationView.setAnimation(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                // Looping is set before play, so the animation repeats instead of stopping after
                // one pass.
                binding.animationView.loop(true);
                binding.animationView.playAnimation();
            }
            clickCount++;
        });
    }

    public final void openNextActivity() {
        Intent intent = new Intent(this, VipGoodsActivity.class);
        intent.putExtra(StringDecoder.decode(
                new byte[]{},
                new byte[]{}),
                position);
        startActivity(intent);
        // Finishing after the exit transition means going back from VipGoodsActivity does not land
        // on this screen.
        androidx.core.app.ActivityCompat.finishAfterTransition(this);
    }
}
