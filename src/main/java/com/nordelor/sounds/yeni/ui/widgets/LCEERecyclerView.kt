/*
 * Shows a RecyclerView together with loading, error and empty overlays, keeping exactly one of the
 * four visible through the show methods. Declaration order matters: the bindings are created
 * before the init block, because the property setters run from init and write straight into the
 * bound views. Styled XML attributes supply the starting texts and icons, with built-in fallbacks.
 * The hideAllViews method hides only the three overlays and leaves the RecyclerView as it was.
 */
package com.nordelor.sounds.yeni.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.nordelor.sounds.yeni.R
import com.nordelor.sounds.yeni.databinding.LceeRecyclerLayoutBinding
import com.nordelor.sounds.yeni.databinding.StateEmptyBinding
import com.nordelor.sounds.yeni.databinding.StateErrorBinding
import com.nordelor.sounds.yeni.databinding.StateLoadingBinding

// -------------------- Custom Recycler View with LCEE States Handling

class LCEERecyclerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyle
) {

    /**
     * The two-argument form is the one XML inflation calls; the primary constructor has default
     * arguments but no JVM overloads.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Passing true attaches the inflated layout to this view, so the children exist before any
     * setter below runs.
     */
    private val binding = LceeRecyclerLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    val recyclerView: RecyclerView
        get() = binding.customRecyclerView

    private val errorBinding: StateErrorBinding = binding.customErrorView
    private val emptyBinding: StateEmptyBinding = binding.customEmptyView
    private val loadingBinding: StateLoadingBinding = binding.customOverlayView

    /**
     * Each of these setters also pushes the new value into its bound view, so assigning the
     * property updates the screen immediately.
     */
    var emptyIcon: Int = 0
        set(value) {
            field = value
            emptyBinding.emptyImage.setImageResource(field)
        }

    var errorIcon: Int = 0
        set(value) {
            field = value
            errorBinding.errorImage.setImageResource(field)
        }

    var errorText: String = ""
        set(value) {
            field = value
            errorBinding.errorMsgText.text = field
        }

    var emptyText: String = ""
        set(value) {
            field = value
            emptyBinding.emptyMessage.text = field
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.LCEERecyclerView,
            0, 0
        ).apply {
            try {
                // Retrieve custom attribute values
                errorText = getString(R.styleable.LCEERecyclerView_errorText) ?: "Something went wrong"
                // A missing attribute makes getString return null, so the literal fallback is used
                // instead.
                emptyText = getString(R.styleable.LCEERecyclerView_emptyText) ?: "Nothing to show"

                // Retrieve custom attribute values
                errorIcon = getResourceId(R.styleable.LCEERecyclerView_errorIcon, R.drawable.error_state)
                // When the attribute is not set, getResourceId returns the bundled drawable.
                emptyIcon = getResourceId(R.styleable.LCEERecyclerView_emptyIcon, R.drawable.empty_state)
            } finally {
                // Running this in finally releases the typed array even if a setter throws.
                recycle()
            }
        }
    }

    // -------------------- Public APIs --------------------

    fun showEmptyView(msg: String? = null) {
        // A null message keeps the last text, so showEmptyView("No songs") followed by
        // showEmptyView() still shows "No songs".
        emptyText = msg ?: emptyText

        // Hides & shows View
        loadingBinding.root.isVisible = false
        errorBinding.root.isVisible = false
        recyclerView.isVisible = false
        emptyBinding.root.isVisible = true
    }

    fun showErrorView(msg: String? = null) {
        errorText = msg ?: errorText

        // Hides & shows View
        loadingBinding.root.isVisible = false
        emptyBinding.root.isVisible = false
        recyclerView.isVisible = false
        errorBinding.root.isVisible = true
    }

    fun showLoadingView() {
        // Hides & shows View
        emptyBinding.root.isVisible = false
        errorBinding.root.isVisible = false
        recyclerView.isVisible = false
        loadingBinding.root.isVisible = true
    }

    fun showContent() {
        // Hides & shows View
        emptyBinding.root.isVisible = false
        errorBinding.root.isVisible = false
        loadingBinding.root.isVisible = false
        recyclerView.isVisible = true
    }

    fun hideAllViews() {
        // Hides all state views
        loadingBinding.root.isVisible = false
        errorBinding.root.isVisible = false
        emptyBinding.root.isVisible = false
    }

    fun setOnRetryClickListener(callback: () -> Unit) {
        // Each call replaces the previous listener rather than adding another one.
        errorBinding.retryButton.setOnClickListener {
            callback()
        }
    }

}
