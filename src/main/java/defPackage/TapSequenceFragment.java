package defPackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import Strings2.app.main.guide.databinding.TapSequenceBinding;
import Strings2.app.main.support.StringDecoder;
import Strings2.base.common.tracking.event.EventParams;
import Strings2.base.common.tracking.event.JobRequest;

import base.ui.binding.activity.BaseBindingActivity;

public final class TapSequenceFragment extends
        BaseBindingActivity<TapSequenceBinding> {
    public int position;
    public int clickCount = 1;

    @Override
    public TapSequenceBinding createBinding(LayoutInflater inflater) {
        return TapSequenceBinding.inflate(inflater);
    }

    @Override
    public void onViewBound(TapSequenceBinding binding, Bundle savedInstanceState) {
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
                viewBinding.animationView.setAnimation(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                viewBinding.animationView.raldeLia(true);
                viewBinding.animationView.aRtt();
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
        dR.tr.poo.rtle.renromex(this);
    }
}
