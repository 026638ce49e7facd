/*
 * Builds the search filter panel as an Epoxy list from one searchFilterProductUI value: a price
 * range section, a category title with a five-column category grid, and a brand title with a brand
 * selector row. The price section ties a RangeSlider to two EditText fields. Slider releases, IME
 * actions, focus loss and text edits all read and write ui.priceRange in place, with index 0 as
 * the start and index 1 as the end, and the next buildModels call formats those same values into
 * the section. Category and brand taps never change ui here; they pass the event to constructor
 * callbacks, so the shown selection changes only when the owner supplies new data.
 */
package com.nornenix.th.activities.searchproduct.epoxy.controller

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.epoxy.TypedEpoxyController
import com.nornenix.th.BrandSelectSectionBindingModel_
import com.nornenix.th.CategorySelectedSectionBindingModel_
import com.nornenix.th.PriceRangeSectionBindingModel_
import com.nornenix.th.R
import com.nornenix.th.TextTitleLeftBindingModel_
import com.nornenix.th.activities.home.epoxy.model.GridCarouselModel_
import com.nornenix.th.domain.product.Categories
import com.nornenix.th.utils.StringUtils
import com.google.android.material.slider.RangeSlider

/**
 * Every constructor callback is nullable and called with ?.invoke, so a null callback turns the
 * matching tap or slider release into a no-op.
 */
class SearchFilterProductController<T>(

    private val onSelectedCat: ((Categories) -> Unit)?,
    private val onCloseFilter: ((String) -> Unit)?,
    private val onshowBrandSelect: ((String) -> Unit)?,
    private val onClearBrand: ((String) -> Unit)?,
    private val onSetPriceRange: ((Float, Float) -> Unit)?
) : TypedEpoxyController<searchFilterProductUI>() {
    /**
     * Single-method listener type used by testInterface.
     */
    interface A {
        fun onClick(value: String)
    }

    /**
     * Optional listener that, when set, gets onClick("") on every brand row tap, right after
     * onshowBrandSelect; when null only the constructor callback runs.
     */
    var testInterface: A? = null

    /**
     * TypedEpoxyController calls this for each data set and rebuilds the whole list; a null ui
     * adds no models. Models are added in a fixed order: price section, category title, category
     * grid, brand title, brand row, each with a fixed id except the grid items.
     */
    override fun buildModels(ui: searchFilterProductUI?) {
        if (ui != null) {

            Log.d("TAG", "priceRangeSection: " + ui.priceRange)
            // priceRange is read at index 0 and 1 here and in every listener below, so it must
            // hold at least two values; each is turned to a string and passed to number_format
            // with 0 for the start and end price bindings.
            PriceRangeSectionBindingModel_().id("priceRangeSection")
                .startPrice(
                    StringUtils.number_format(
                        ui.priceRange[0].toString(),
                        0
                    )
                )
                .endPrice(StringUtils.number_format(ui.priceRange[1].toString(), 0)).onBind { _, holder, _ ->

                    val view = holder.dataBinding.root
                    // These defaults are overwritten when a slider touch ends and only carry the
                    // text written into the two fields.
                    var priceStart = "10"
                    var priceEnd = "5000"
                    Log.d("TAG", "buildModelspriceRange: " + ui.priceRange)
                    // The views are looked up from the bound root on each bind, and every listener
                    // below captures these references together with ui.
                    val priceRangeSection = view.findViewById<RangeSlider>(R.id.priceRangeSection)
                    val priceStartRange = view.findViewById<EditText>(R.id.priceStartRange)
                    val priceEndRange = view.findViewById<EditText>(R.id.priceEndRange)

                    // Puts the stored range on the slider so the thumbs match values kept by
                    // earlier field edits.
                    priceRangeSection.values = ui.priceRange

                    priceRangeSection.addOnSliderTouchListener(object :
                        RangeSlider.OnSliderTouchListener {

                        @SuppressLint("RestrictedApi")
                        override fun onStartTrackingTouch(slider: RangeSlider) {}

                        // On release both fields get the slider values through number_format, end
                        // field first, then start; each setText also runs that field's TextWatcher
                        // below, which writes the parsed value back into ui.priceRange.
                        @SuppressLint("RestrictedApi")
                        override fun onStopTrackingTouch(slider: RangeSlider) {
                            // Responds to when slider's touch event is being stopped

                            priceStart = StringUtils.number_format(
                                priceRangeSection.values[0].toString(),
                                0
                            ).toString()
                            priceEnd = StringUtils.number_format(
                                priceRangeSection.values[1].toString(),
                                0
                            ).toString()

                            priceEndRange.setText(priceEnd.toString())
                            priceStartRange.setText(priceStart.toString())

                            // Moves the cursor to the end of the new text so further typing
                            // appends.
                            priceStartRange.setSelection(priceStartRange.text.length)
                            priceEndRange.setSelection(priceEndRange.text.length)

                            // The only place onSetPriceRange fires, and it gets the raw slider
                            // floats, not the formatted text; for thumbs at 250.0 and 1800.0 it
                            // gets (250.0, 1800.0). Edits in the fields never call it.
                            onSetPriceRange?.invoke(
                                priceRangeSection.values[0],
                                priceRangeSection.values[1]
                            )


                        }
                    })
                    // The infix and binds tighter than !=, so the test is (actionId and
                    // IME_MASK_ACTION) != 0 and any action id other than IME_ACTION_UNSPECIFIED
                    // passes. Every path returns false, so the action is not consumed and the
                    // system's default handling still runs.
                    priceStartRange.setOnEditorActionListener { v, actionId, event ->
                        if (actionId and EditorInfo.IME_MASK_ACTION != 0) {
                            Log.d("TAG", "buildModels: setOnEditorActionListener")
                            try {
                                // Both fields are parsed because the start is checked against the
                                // end; commas are stripped first, so "1,250" becomes 1250. Empty
                                // or non-digit text in either field makes toLong throw and lands
                                // in the catch.
                                var priceStart = priceStartRange.text.toString()
                                var priceEnd = priceEndRange.text.toString()
                                if (priceStart.contains(",")) {
                                    priceStart = priceStart.replace(Regex(","), "")
                                }
                                if (priceEnd.contains(",")) {
                                    priceEnd = priceEnd.replace(Regex(","), "")
                                }
                                var priceStart1 = priceStart.toLong()
                                var priceEnd1 = priceEnd.toLong()
                                // The checks run in order and the first match returns: below 10,
                                // above 5000, then above the end. Start "3" becomes 10; start 5
                                // with end 3 also becomes 10, because the cross-check is never
                                // reached.
                                if (priceStart1 < 10 || priceStart1 < 10f) {
                                    priceStart1 = 10
                                    ui.priceRange.set(0, priceStart1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceStartRange.setText(priceStart1.toString())
                                    priceStartRange.setSelection(priceStartRange.text.length)
                                    return@setOnEditorActionListener false
                                }
                                // A start over the upper bound, such as "7,000", becomes 5000.
                                // This branch formats its text, while the others write plain
                                // digits that the start field's TextWatcher then passes through
                                // number_format.
                                if (priceStart1 > 5000 || priceStart1 > 5000f) {
                                    priceStart1 = 5000L
                                    ui.priceRange.set(0, priceStart1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceStartRange.setText(
                                        StringUtils.number_format(
                                            priceStart1.toString(),
                                            0
                                        )
                                    )
                                    priceStartRange.setSelection(priceStartRange.text.length)
                                    return@setOnEditorActionListener false
                                }
                                // A start above the end is lowered to the end: start 3000 with end
                                // 2000 leaves both at 2000.
                                if (priceStart1 > priceEnd1) {
                                    priceStart1 = priceEnd1
                                    ui.priceRange.set(0, priceStart1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceStartRange.setText(priceStart1.toString())
                                    priceStartRange.setSelection(priceStartRange.text.length)
                                    return@setOnEditorActionListener false
                                }
                                // A value inside all bounds is stored and moves the slider; the
                                // field text stays as typed.
                                ui.priceRange.set(0, priceStart1.toFloat())
                                priceRangeSection.values = ui.priceRange

                                priceStartRange.setSelection(priceStartRange.text.length)

                            } catch (e: Exception) {
                                // Any parse failure, including an empty end field, resets the
                                // start to 10 whatever the start field held.
                                ui.priceRange.set(0, 10f)

                                priceRangeSection.values = ui.priceRange

                                priceStartRange.setText("10")
                                priceStartRange.setSelection(priceStartRange.text.length)
                                // printStackTrace writes the trace to standard error and returns
                                // Unit, so the logged string carries no exception detail.
                                Log.d("TAG", "Exception: ${e.printStackTrace()}")
                            }
                        }
                        false
                    }
                    // Runs the same parse, bound and cross-check steps as the start IME handler,
                    // but only when the start field loses focus; return@OnFocusChangeListener just
                    // leaves the lambda.
                    priceStartRange.setOnFocusChangeListener(OnFocusChangeListener { v, hasFocus ->
                        if (!hasFocus) {
                            try {
                                var priceStart = priceStartRange.text.toString()
                                var priceEnd = priceEndRange.text.toString()
                                if (priceStart.contains(",")) {
                                    priceStart = priceStart.replace(Regex(","), "")
                                }
                                if (priceEnd.contains(",")) {
                                    priceEnd = priceEnd.replace(Regex(","), "")
                                }
                                var priceStart1 = priceStart.toLong()
                                var priceEnd1 = priceEnd.toLong()
                                // Same lower bound: a start of 0 becomes 10 and the later checks
                                // are skipped.
                                if (priceStart1 < 10 || priceStart1 < 10f) {
                                    priceStart1 = 10
                                    ui.priceRange.set(0, priceStart1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceStartRange.setText(priceStart1.toString())
                                    priceStartRange.setSelection(priceStartRange.text.length)
                                    return@OnFocusChangeListener
                                }
                                if (priceStart1 > 5000 || priceStart1 > 5000f) {
                                    priceStart1 = 5000L
                                    ui.priceRange.set(0, priceStart1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceStartRange.setText(
                                        StringUtils.number_format(
                                            priceStart1.toString(),
                                            0
                                        )
                                    )
                                    priceStartRange.setSelection(priceStartRange.text.length)
                                    return@OnFocusChangeListener
                                }
                                // Same cross-check: start 4000 with end 1500 becomes 1500.
                                if (priceStart1 > priceEnd1) {
                                    priceStart1 = priceEnd1
                                    ui.priceRange.set(0, priceStart1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceStartRange.setText(priceStart1.toString())
                                    priceStartRange.setSelection(priceStartRange.text.length)
                                    return@OnFocusChangeListener
                                }
                                ui.priceRange.set(0, priceStart1.toFloat())
                                priceRangeSection.values = ui.priceRange

                                priceStartRange.setSelection(priceStartRange.text.length)

                            } catch (e: Exception) {
                                // An unparsable start or end resets the start to 10, as in the IME
                                // handler.
                                ui.priceRange.set(0, 10f)

                                priceRangeSection.values = ui.priceRange

                                priceStartRange.setText("10")
                                priceStartRange.setSelection(priceStartRange.text.length)
                                Log.d("TAG", "Exception: ${e.printStackTrace()}")
                            }
                        }
                    })
                    // Mirrors the start IME handler for the end field: the 10 and 5000 bounds
                    // apply to the end, and the cross-check raises the end to the start instead of
                    // lowering the start.
                    priceEndRange.setOnEditorActionListener { v, actionId, event ->
                        if (actionId and EditorInfo.IME_MASK_ACTION != 0) {
                            Log.d("TAG", "buildModels: setOnEditorActionListener")
                            try {
                                var priceStart = priceStartRange.text.toString()
                                var priceEnd = priceEndRange.text.toString()
                                if (priceStart.contains(",")) {
                                    priceStart = priceStart.replace(Regex(","), "")
                                }
                                if (priceEnd.contains(",")) {
                                    priceEnd = priceEnd.replace(Regex(","), "")
                                }
                                var priceStart1 = priceStart.toLong()
                                var priceEnd1 = priceEnd.toLong()
                                // An end under 10 becomes 10 in the end field and priceRange[1];
                                // the listener returns here.
                                if (priceEnd1 < 10L || priceEnd1 < 10f) {
                                    // priceStart1 only carries the 10 into priceEnd1; the start
                                    // field and priceRange[0] keep their values.
                                    priceStart1 = 10
                                    priceEnd1 = priceStart1
                                    ui.priceRange.set(1, priceEnd1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceEndRange.setText(priceEnd1.toString())
                                    priceEndRange.setSelection(priceEndRange.text.length)
                                    return@setOnEditorActionListener false
                                }
                                // An end such as 9000 becomes 5000 and the text is formatted.
                                if (priceEnd1 > 5000L || priceEnd1 > 5000f) {
                                    priceEnd1 = 5000L
                                    ui.priceRange.set(1, priceEnd1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceEndRange.setText(
                                        StringUtils.number_format(
                                            priceEnd1.toString(),
                                            0
                                        )
                                    )
                                    priceEndRange.setSelection(priceEndRange.text.length)
                                    return@setOnEditorActionListener false
                                }
                                // An end below the start is raised to it: end 500 with start 800
                                // becomes 800.
                                if (priceEnd1 < priceStart1) {
                                    priceEnd1 = priceStart1
                                    ui.priceRange.set(1, priceEnd1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceEndRange.setText(priceEnd1.toString())
                                    priceEndRange.setSelection(priceEndRange.text.length)
                                    return@setOnEditorActionListener false
                                }
                                ui.priceRange.set(1, priceEnd1.toFloat())
                                priceRangeSection.values = ui.priceRange

                                priceEndRange.setSelection(priceEndRange.text.length)


                            } catch (e: Exception) {
                                // Any parse failure, including an empty start field, resets the
                                // end to 5000.
                                ui.priceRange.set(1, 5000f)
                                priceRangeSection.values = ui.priceRange

                                priceEndRange.setText("5000")
                                priceEndRange.setSelection(priceEndRange.text.length)
                                Log.d("TAG", "Exception: ${e.printStackTrace()}")
                            }
                        }
                        false
                    }
                    // Same end-field steps as the IME handler, run when the end field loses focus.
                    priceEndRange.setOnFocusChangeListener(OnFocusChangeListener { v, hasFocus ->
                        if (!hasFocus) {
                            try {
                                var priceStart = priceStartRange.text.toString()
                                var priceEnd = priceEndRange.text.toString()
                                if (priceStart.contains(",")) {
                                    priceStart = priceStart.replace(Regex(","), "")
                                }
                                if (priceEnd.contains(",")) {
                                    priceEnd = priceEnd.replace(Regex(","), "")
                                }
                                var priceStart1 = priceStart.toLong()
                                var priceEnd1 = priceEnd.toLong()
                                // An end under 10 becomes 10 in the end field and priceRange[1];
                                // the listener returns here.
                                if (priceEnd1 < 10L || priceEnd1 < 10f) {
                                    priceStart1 = 10

                                    priceEnd1 = priceStart1
                                    ui.priceRange.set(1, priceEnd1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceEndRange.setText(priceEnd1.toString())
                                    priceEndRange.setSelection(priceEndRange.text.length)
                                    return@OnFocusChangeListener
                                }
                                // An end over 5000 is capped at 5000 and this branch returns
                                // before the cross-check.
                                if (priceEnd1 > 5000 || priceEnd1 > 5000f) {
                                    priceEnd1 = 5000L
                                    ui.priceRange.set(1, priceEnd1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceEndRange.setText(
                                        StringUtils.number_format(
                                            priceEnd1.toString(),
                                            0
                                        )
                                    )
                                    priceEndRange.setSelection(priceEndRange.text.length)
                                    return@OnFocusChangeListener
                                }
                                // An end below the start is raised to the start value, as in the
                                // IME handler.
                                if (priceEnd1 < priceStart1) {
                                    priceEnd1 = priceStart1
                                    ui.priceRange.set(1, priceEnd1.toFloat())
                                    priceRangeSection.values = ui.priceRange
                                    priceEndRange.setText(priceEnd1.toString())
                                    priceEndRange.setSelection(priceEndRange.text.length)
                                    return@OnFocusChangeListener
                                }
                                ui.priceRange.set(1, priceEnd1.toFloat())
                                priceRangeSection.values = ui.priceRange

                                priceEndRange.setSelection(priceEndRange.text.length)


                            } catch (e: Exception) {
                                // An unparsable start or end resets the end to 5000.
                                ui.priceRange.set(1, 5000f)
                                priceRangeSection.values = ui.priceRange
                                priceEndRange.setText("5000")
                                priceEndRange.setSelection(priceEndRange.text.length)
                                Log.d("TAG", "Exception: ${e.printStackTrace()}")
                            }
                        }
                    })

                    // Reformats the typed price with thousands separators and stores it
                    priceStartRange.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        // Removing itself before setText keeps the rewrite from calling
                        // afterTextChanged again; it is added back after the try/catch, so this
                        // runs on success and on failure.
                        override fun afterTextChanged(s1: Editable?) {
                            priceStartRange.removeTextChangedListener(this)
                            try {
                                var price_start = s1.toString()
                                var price_end = priceEndRange.text.toString()
                                if (price_start.contains(",")) {
                                    price_start = price_start.replace(Regex(","), "")
                                }
                                if (price_end.contains(",")) {
                                    price_end = price_end.replace(Regex(","), "")
                                }
                                // No bounds are applied here: a typed 12000 is stored as
                                // priceRange[0] = 12000f and stays until an IME action or focus
                                // loss clamps it. The slider is not moved by this watcher.
                                val price_start1 = price_start.toLong()
                                priceStartRange.setText(
                                    StringUtils.number_format(
                                        price_start1.toString(),
                                        0
                                    )
                                )
                                priceStartRange.setSelection(priceStartRange.text.length)
                                // The Long passes through its string form to Float; only
                                // ui.priceRange changes, not the slider.
                                ui.priceRange.set(0, price_start1.toString().toFloat())

                            } catch (e: Exception) {
                                // Deleting every digit leaves empty text, so toLong throws and
                                // priceRange[0] keeps its last value while the field stays empty.
                                Log.d("TAG", "Exception: ${e.printStackTrace()}")
                            }
                            priceStartRange.addTextChangedListener(this)
                        }
                    })
                    // Same reformat-and-store steps for the end field, writing priceRange[1].
                    priceEndRange.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        // Detaches before setText for the same reason as the start watcher and
                        // reattaches after the try/catch.
                        override fun afterTextChanged(s1: Editable?) {
                            priceEndRange.removeTextChangedListener(this)
                            try {
                                var price_end = s1.toString()
                                var price_start = priceStartRange.text.toString()
                                if (price_end.contains(",")) {
                                    price_end = price_end.replace(Regex(","), "")
                                }
                                if (price_start.contains(",")) {
                                    price_start = price_start.replace(Regex(","), "")
                                }
                                // No clamping here either; the stored end can sit outside 10 to
                                // 5000 until focus loss or an IME action.
                                val price_end1 = price_end.toLong()
                                priceEndRange.setText(
                                    StringUtils.number_format(
                                        price_end1.toString(),
                                        0
                                    )
                                )
                                priceEndRange.setSelection(priceEndRange.text.length)
                                // Updates only priceRange[1]; the slider keeps its thumbs until
                                // another handler sets its values.
                                ui.priceRange.set(1, price_end1.toString().toFloat())


                            } catch (e: Exception) {
                                // Empty or non-digit end text leaves priceRange[1] unchanged.
                                Log.d("TAG", "Exception: ${e.printStackTrace()}")
                            }
                            priceEndRange.addTextChangedListener(this)
                        }
                    })

                }.addTo(this)
            // The category title text is set from R.string.catagory on each bind.
            TextTitleLeftBindingModel_().id("catSelect").isShowInformation(false)
                .onBind { model, view, position ->
                    val textCategory = view.dataBinding.root
                    textCategory.findViewById<TextView>(R.id.cat_name).text =
                        textCategory.context.getString(R.string.catagory).toString()
                }.addTo(this)
            // Lays the categories out five per row, one item per entry in ui.catUI, with ids built
            // from the list index; an empty catUI gives an empty carousel. The check mark shows
            // when the entry's category_name equals selectedCat's category_name.
            GridCarouselModel_().id("gridCarousel").span(5).models(
                ui.catUI.mapIndexed { index, category ->
                    CategorySelectedSectionBindingModel_().id("CategoriesListItem$index")
                        .dataModel(category).visbleCheck(ui.selectedCat?.category_name == category.category_name).selectedCat(
                            ui.selectedCat
                        )
                        .onClickDataCallback {
                            // Only hands the tapped category out; ui.selectedCat is not changed
                            // here, so the check mark moves only after the owner sets new data.
                            onSelectedCat?.invoke(category)
                        }
                }
            ).addTo(this)

            // This model is the brand title; its text is set in onBind from a string resource.
            TextTitleLeftBindingModel_().id("brandSelect").isShowInformation(false).textTitle("แบรนด์")
                .onBind { model, view, position ->
                    val textBrand = view.dataBinding.root
                    textBrand.findViewById<TextView>(R.id.cat_name).text = textBrand.context.getString(R.string.brands)
                }.addTo(this)


            // Picks a color resource id from whether a brand is chosen; showClose compares against
            // colorPrimary, so the clear button shows exactly when selectBrand is non-null.
            var color = 0
            color = if (ui.selectBrand == null) {
                R.color.grey5
            } else {
                R.color.colorPrimary
            }
            // Captured by onBind and set again on each bind before it is shown.
            var showText = ""
            BrandSelectSectionBindingModel_().id("brandSelectSection")
                .textColor(color)
                .showClose(color == R.color.colorPrimary)
                .textBrand(ui.selectBrand)
                .onBind { model, view, position ->
                    val brand = view.dataBinding.root
                    Log.d("TAG", "buildModelsselectBrand: ${ui.selectBrand}")
                    // With no brand chosen the row shows the R.string.common_select_brand prompt;
                    // otherwise it shows selectBrand's string form.
                    showText = if (ui.selectBrand == null) {
                        brand.context.getString(R.string.common_select_brand).toString()
                    } else {
                        ui.selectBrand.toString()
                    }
                    brand.findViewById<TextView>(R.id.brand_name).text = showText

                    // A row tap calls onshowBrandSelect and then testInterface, both with an empty
                    // string.
                    brand.findViewById<RelativeLayout>(R.id.brand_lay).setOnClickListener {
                        onshowBrandSelect?.invoke("")
                        testInterface?.onClick("")
                    }

                    // The clear button only reports the tap; selectBrand stays as it is until the
                    // owner sets new data.
                    brand.findViewById<ImageView>(R.id.bt_clear_brand).setOnClickListener {
                        onClearBrand?.invoke("")
                    }

                }.addTo(this)
        }
    }
}
