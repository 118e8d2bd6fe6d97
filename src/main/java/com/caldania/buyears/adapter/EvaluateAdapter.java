package com.caldania.buyears.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.EvaluateEntity;
import com.caldania.buyears.util.ImageConfig;

import java.util.List;

/**
 * A product's evaluations: the member's picture and name, the stars given and the time.
 */
public class EvaluateAdapter extends BaseRecyclerAdapter<EvaluateEntity> {

    public EvaluateAdapter(List<EvaluateEntity> evaluations, Context context) {
        super(evaluations, context, R.layout.adapter_evaluate);
    }

    @Override
    protected void bind(View row, EvaluateEntity evaluation, int position) {
        ImageConfig.imageLoader.displayImage(ApiUrls.memberAvatarUrl + evaluation.getMember_headpic(),
                (ImageView) row.findViewById(R.id.user_head), ImageConfig.displayOptions);
        ((TextView) row.findViewById(R.id.user_name)).setText(evaluation.getMember_username());
        ((RatingBar) row.findViewById(R.id.rating)).setRating(evaluation.getAssess_type());
        ((TextView) row.findViewById(R.id.evaluate_time)).setText(evaluation.getCreated_time());
    }
}
