/*
 * Parcelable category with its article list, plus the ArticleCategory type it nests. The writer
 * flags the category, then flags the list and writes its size followed by each Articles entry;
 * CREATOR reads the flag, the count and that many articles. Articles and ArticleCategory each own
 * their parcel format, so DataArticle depends on both staying in sync with it.
 */
package com.nornenix.th.domain.common.news

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 * One article category with its latest articles.
 */
data class DataArticle(
    val category: ArticleCategory? = null,
    val articles: ArrayList<Articles>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            category.writeToParcel(out, flags)
        }
        if (articles == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size goes before the items so the reader knows how many to read; two articles,
            // for example, write flag 1, size 2, then two article records.
            out.writeInt(articles.size)
            articles.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataArticle> = object : Parcelable.Creator<DataArticle> {
            override fun createFromParcel(parcel: Parcel): DataArticle {
                val category = if (parcel.readInt() == 0) null else ArticleCategory.CREATOR.createFromParcel(parcel)
                // A null list and an empty list stay distinct: flag 0 gives null, while flag 1
                // with size 0 gives an empty ArrayList.
                val articles = if (parcel.readInt() == 0) null else ArrayList<Articles>().apply {
                    repeat(parcel.readInt()) {
                        add(Articles.CREATOR.createFromParcel(parcel))
                    }
                }
                return DataArticle(category, articles)
            }

            override fun newArray(size: Int): Array<DataArticle?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * An article category, named in English and Thai.
 */
data class ArticleCategory(
    val id: String? = null,
    val name_en: String? = null,
    val name_th: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // ArticleCategory.CREATOR reads the three strings back in this order.
        out.writeString(id)
        out.writeString(name_en)
        out.writeString(name_th)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleCategory> = object : Parcelable.Creator<ArticleCategory> {
            override fun createFromParcel(parcel: Parcel): ArticleCategory {
                return ArticleCategory(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ArticleCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
