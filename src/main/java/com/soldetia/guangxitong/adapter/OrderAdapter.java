/*
 * Shows a list of rental orders as rows built from R.layout.adapter_order, where one state string
 * shared by the whole list decides how every row is filled. onCreateViewHolder inflates a row,
 * ViewHolder looks up its child views once, and onBindViewHolder switches on state to set texts,
 * colours and visibilities, using "未知" for any missing field. The bind also attaches tap listeners
 * that pass the row's data in a Bundle to the map, order-detail or cancel-order screen. update and
 * clear swap the data and redraw, and getItemCount treats a null list as empty.
 */
package com.soldetia.guangxitong.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.entity.OrderListEntity;
import com.soldetia.guangxitong.view.activity.gaode.GDMapActivity;
import com.soldetia.guangxitong.view.activity.order.CancelOrderActivity;
import com.soldetia.guangxitong.view.activity.order.orderDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private Activity context;
    /**
     * Null after clear(); getItemCount then reports 0, so onBindViewHolder is never asked to read
     * a null list.
     */
    private ArrayList<OrderListEntity.DataBean.ListBean> listBeen = null;
    /**
     * Matched in onBindViewHolder against "-1", "0", "1" and the literal "2,3", so it must not be
     * null (a switch on a null String throws NullPointerException), and a value such as "2" or "3"
     * matches no branch.
     */
    private String state;

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * once the adapter is notified.
     */
    public OrderAdapter(Activity context, String state, ArrayList<OrderListEntity.DataBean.ListBean> listBeen) {
        this.context = context;
        this.state = state;
        this.listBeen = listBeen;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still gives the row its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
       // Holders are recycled across rows, so each branch sets the visibility of btnCancelOrder,
       // llstate, tvorderstate and llhuantime again; a state that matches no case leaves all of
       // them, and every text, as the last bind set them.
       switch (state) {
            case "-1"://已取消
                // Cancelled rows show the order number in the top field, the grey "已取消" label and
                // the real pick-up time, with no cancel button and no return-time row.
                holder.tvtopName.setText("订单编号");
                holder.tvTimeorNum.setText(listBeen.get(position).getOrderNo());
                holder.btnCancelOrder.setVisibility(View.GONE);
                holder.llstate.setVisibility(View.VISIBLE);
                holder.tvorderstate.setVisibility(View.VISIBLE);
                holder.llhuantime.setVisibility(View.GONE);
                holder.tvorderstate.setText("已取消");
               // A row with no car shows "未知", as in every branch.
               if (listBeen.get(position).getCar() != null && !TextUtils.isEmpty(listBeen.get(position).getCar().getModelName())) {
                   holder.tvCarName.setText(listBeen.get(position).getCar().getModelName());
               } else {
                    holder.tvCarName.setText("未知");
               }
               if (!TextUtils.isEmpty(listBeen.get(position).getCarNum())) {
                   holder.tvCarNum.setText(listBeen.get(position).getCarNum());
               } else {
                    holder.tvCarNum.setText("未知");
               }
                // The colour is set on every bind because state "1" gives the same view a
                // different colour.
                holder.tvorderstate.setTextColor(context.getResources().getColor(R.color.color999999));
                // Without a time tvTakCarTime shows "未知", so a recycled holder keeps no other
                // row's time.
                if(!TextUtils.isEmpty(listBeen.get(position).getRealTakeTime())) {
                    holder.tvTakCarTime.setText(listBeen.get(position).getRealTakeTime());
                } else {
                    holder.tvTakCarTime.setText("未知");
                }
          if (listBeen.get(position).getTakePlaceNetSite() != null) {
              // A missing site or an empty site name shows "未知", so no recycled value stays.
              if(!TextUtils.isEmpty(listBeen.get(position).getTakePlaceNetSite().getSiteName())) {
                  holder.tvFrom.setText(listBeen.get(position).getTakePlaceNetSite().getSiteName());
              } else {
                  holder.tvFrom.setText("未知");
              }
          }else {
              holder.tvFrom.setText("未知");
          }
          if (listBeen.get(position).getBesReturnNetSite() != null) {
              if(!TextUtils.isEmpty(listBeen.get(position).getBesReturnNetSite().getSiteName())) {
                  holder.tvTo.setText(listBeen.get(position).getBesReturnNetSite().getSiteName());
              } else {
                  holder.tvTo.setText("未知");
              }
          }else {
              holder.tvTo.setText("未知");
          }

                if (listBeen.get(position).getCar() != null) {
                    if (!TextUtils.isEmpty(listBeen.get(position).getCar().getModelName())) {
                        holder.tvCarName.setText(listBeen.get(position).getCar().getModelName());
                    }
                }

                // A holder recycled from another state still has that state's click listener
                // attached; making the area unclickable stops taps from firing it.
                holder.llDetailInfo.setClickable(false);
                break;
           // The only state whose cancel button is visible; tapping the detail area opens the map
           // instead of a detail screen.
           case "0":
               holder.llDetailInfo.setClickable(true);
               holder.tvtopName.setText("订单编号");
               holder.tvTimeorNum.setText(listBeen.get(position).getOrderNo());
               holder.btnCancelOrder.setVisibility(View.VISIBLE);
               holder.llstate.setVisibility(View.GONE);
               holder.tvorderstate.setVisibility(View.GONE);
               holder.llhuantime.setVisibility(View.GONE);
               if (listBeen.get(position).getCar() != null && !TextUtils.isEmpty(listBeen.get(position).getCar().getModelName())) {
                   holder.tvCarName.setText(listBeen.get(position).getCar().getModelName());
                } else {
                    holder.tvCarName.setText("未知");
               }
               if (!TextUtils.isEmpty(listBeen.get(position).getCarNum())) {
                   holder.tvCarNum.setText(listBeen.get(position).getCarNum());
               } else {
                    holder.tvCarNum.setText("未知");
               }
               // Shows the planned pick-up time (getBesTakeTime), where the other states show
               // getRealTakeTime.
               if (!TextUtils.isEmpty(listBeen.get(position).getBesTakeTime())) {
                   holder.tvTakCarTime.setText(listBeen.get(position).getBesTakeTime());
               } else {
                   holder.tvTakCarTime.setText("未知");
               }
          if (listBeen.get(position).getTakePlaceNetSite() != null) {
              if(!TextUtils.isEmpty(listBeen.get(position).getTakePlaceNetSite().getSiteName())) {
                  holder.tvFrom.setText(listBeen.get(position).getTakePlaceNetSite().getSiteName());
              } else {
                  holder.tvFrom.setText("未知");
              }

          } else {
              holder.tvFrom.setText("未知");
          }
          if (listBeen.get(position).getBesReturnNetSite() != null) {
              if(!TextUtils.isEmpty(listBeen.get(position).getBesReturnNetSite().getSiteName())) {
                  holder.tvTo.setText(listBeen.get(position).getBesReturnNetSite().getSiteName());
              } else {
                  holder.tvTo.setText("未知");
              }
          }else {
              holder.tvTo.setText("未知");
          }

                    if (listBeen.get(position).getCar() != null) {
                        if (!TextUtils.isEmpty(listBeen.get(position).getCar().getModelName())) {
                            holder.tvCarName.setText(listBeen.get(position).getCar().getModelName());
                        }
                    }



                // Opens the map with the pick-up site and the planned return site. A row missing
                // either site opens nothing. The coordinates are parsed from strings, so a null or
                // non-numeric latitude or longitude throws when tapped.
                holder.llDetailInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured when the row was bound, and the row is
                        // looked up in listBeen at tap time, so the tap reads whatever list the
                        // adapter holds then.
                        if (listBeen.get(position).getTakePlaceNetSite() == null || listBeen.get(position).getBesReturnNetSite() == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        AMapLocation mAMapLocation = new AMapLocation("");//声明AMapLocation对象
                        mAMapLocation.setLatitude(Double.parseDouble(listBeen.get(position).getTakePlaceNetSite().getSiteLatitude()));//设置纬度
                        mAMapLocation.setLongitude(Double.parseDouble(listBeen.get(position).getTakePlaceNetSite().getSiteLongitude()));//设置经度
                        mAMapLocation.setSatellites(listBeen.get(position).getTakePlaceNetSite().getId());
                        mAMapLocation.setCity(listBeen.get(position).getTakePlaceNetSite().getCity());
                        mAMapLocation.setAddress(listBeen.get(position).getTakePlaceNetSite().getSiteName());
                        // Both locations travel in one Bundle under "AMapLocaiton" and
                        // "AMapLocaiton2"; whatever reads the Bundle has to use these exact keys.
                        bundle.putParcelable("AMapLocaiton",mAMapLocation);

                        AMapLocation mAMapLocation2 = new AMapLocation("");//声明AMapLocation对象
                        mAMapLocation2.setLatitude(Double.parseDouble(listBeen.get(position).getBesReturnNetSite().getSiteLatitude()));//设置纬度
                        mAMapLocation2.setLongitude(Double.parseDouble(listBeen.get(position).getBesReturnNetSite().getSiteLongitude()));//设置经度
                        mAMapLocation2.setSatellites(listBeen.get(position).getTakePlaceNetSite().getId());
                        mAMapLocation2.setCity(listBeen.get(position).getBesReturnNetSite().getCity());
                        mAMapLocation2.setAddress(listBeen.get(position).getBesReturnNetSite().getSiteName());
                        bundle.putParcelable("AMapLocaiton2",mAMapLocation2);
                        GDMapActivity.startMainActivity(context ,bundle);

                    }
                });

                break;
            // In-use rows turn the top field into an elapsed-time display under "用车计时" and show
            // "正在用车" in the content colour, with no cancel button.
            case "1":


               holder.llDetailInfo.setClickable(true);
               holder.tvtopName.setText("用车计时");
               if (listBeen.get(position).getCar() != null && !TextUtils.isEmpty(listBeen.get(position).getCar().getModelName())) {
                   holder.tvCarName.setText(listBeen.get(position).getCar().getModelName());
               } else {
                    holder.tvCarName.setText("未知");
               }
               if (!TextUtils.isEmpty(listBeen.get(position).getCarNum())) {
                   holder.tvCarNum.setText(listBeen.get(position).getCarNum());
               } else {
                    holder.tvCarNum.setText("未知");
               }

               holder.tvTimeorNum.setText("未知");
               if (!TextUtils.isEmpty(listBeen.get(position).getRealTakeTime())) {

                   try {

                       // Elapsed time from the real pick-up time to now, formatted by Utils. A
                       // parse failure is only logged, and the text stays "未知" rather than a
                       // recycled value. The value is computed at bind, so it does not tick until
                       // the row is bound again.
                       holder.tvTimeorNum.setText(Utils.getDateSimple(Utils.getDistanceTimes(listBeen.get(position).getRealTakeTime(), Utils.getNowTime())));

                   }catch (Exception e){
                       e.printStackTrace();
                   }


                }

                holder.btnCancelOrder.setVisibility(View.GONE);
                holder.llstate.setVisibility(View.VISIBLE);
                holder.tvorderstate.setVisibility(View.VISIBLE);
                holder.llhuantime.setVisibility(View.GONE);
                holder.tvorderstate.setText("正在用车");
                holder.tvorderstate.setTextColor(context.getResources().getColor(R.color.colorContentColor));
                if(!TextUtils.isEmpty(listBeen.get(position).getRealTakeTime())) {

                    holder.tvTakCarTime.setText(listBeen.get(position).getRealTakeTime());
                } else {
                    holder.tvTakCarTime.setText("未知");
                }
          if (listBeen.get(position).getTakePlaceNetSite() != null) {
              if(!TextUtils.isEmpty(listBeen.get(position).getTakePlaceNetSite().getSiteName())) {
                  holder.tvFrom.setText(listBeen.get(position).getTakePlaceNetSite().getSiteName());
              } else {
                  holder.tvFrom.setText("未知");
              }
          } else {
              holder.tvFrom.setText("未知");
          }
          if (listBeen.get(position).getBesReturnNetSite() != null) {
              if(!TextUtils.isEmpty(listBeen.get(position).getBesReturnNetSite().getSiteName())) {
                  holder.tvTo.setText(listBeen.get(position).getBesReturnNetSite().getSiteName());
              } else {
                  holder.tvTo.setText("未知");
              }
          }else {
              holder.tvTo.setText("未知");
          }



                    if (listBeen.get(position).getCar() != null) {
                        if (!TextUtils.isEmpty(listBeen.get(position).getCar().getModelName())) {
                            holder.tvCarName.setText(listBeen.get(position).getCar().getModelName());
                        }
                    }


                // Same map launch as state "0": the pick-up site and the planned return site, with
                // the same early return when either site is null and the same parsing of
                // coordinates from strings.
                holder.llDetailInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listBeen.get(position).getTakePlaceNetSite() == null || listBeen.get(position).getBesReturnNetSite() == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        AMapLocation mAMapLocation = new AMapLocation("");//声明AMapLocation对象
                        mAMapLocation.setLatitude(Double.parseDouble(listBeen.get(position).getTakePlaceNetSite().getSiteLatitude()));//设置纬度
                        mAMapLocation.setLongitude(Double.parseDouble(listBeen.get(position).getTakePlaceNetSite().getSiteLongitude()));//设置经度
                        mAMapLocation.setSatellites(listBeen.get(position).getTakePlaceNetSite().getId());
                        mAMapLocation.setCity(listBeen.get(position).getTakePlaceNetSite().getCity());
                        mAMapLocation.setAddress(listBeen.get(position).getTakePlaceNetSite().getSiteName());
                        bundle.putParcelable("AMapLocaiton",mAMapLocation);

                        AMapLocation mAMapLocation2 = new AMapLocation("");//声明AMapLocation对象
                        mAMapLocation2.setLatitude(Double.parseDouble(listBeen.get(position).getBesReturnNetSite().getSiteLatitude()));//设置纬度
                        mAMapLocation2.setLongitude(Double.parseDouble(listBeen.get(position).getBesReturnNetSite().getSiteLongitude()));//设置经度
                        mAMapLocation2.setSatellites(listBeen.get(position).getTakePlaceNetSite().getId());
                        mAMapLocation2.setCity(listBeen.get(position).getBesReturnNetSite().getCity());
                        mAMapLocation2.setAddress(listBeen.get(position).getBesReturnNetSite().getSiteName());
                        bundle.putParcelable("AMapLocaiton2",mAMapLocation2);
                        GDMapActivity.startMainActivity(context ,bundle);
                    }
                });
                break;
            // Matches only the exact string "2,3", not "2" or "3" alone; finished rows show the
            // order number, the grey "已完成" label and the return-time row.
            case "2,3":


               holder.llDetailInfo.setClickable(true);
               holder.tvtopName.setText("订单编号");
               holder.tvTimeorNum.setText(listBeen.get(position).getOrderNo());
               if (listBeen.get(position).getCar() != null && !TextUtils.isEmpty(listBeen.get(position).getCar().getModelName())) {
                   holder.tvCarName.setText(listBeen.get(position).getCar().getModelName());
               } else {
                    holder.tvCarName.setText("未知");
               }
               if (!TextUtils.isEmpty(listBeen.get(position).getCarNum())) {
                   holder.tvCarNum.setText(listBeen.get(position).getCarNum());
               } else {
                    holder.tvCarNum.setText("未知");
               }
                holder.btnCancelOrder.setVisibility(View.GONE);
                holder.llstate.setVisibility(View.VISIBLE);
                holder.tvorderstate.setTextColor(context.getResources().getColor(R.color.color999999));
                holder.tvorderstate.setVisibility(View.VISIBLE);
                // The only branch that shows llhuantime, so tvhuanTime is filled only here.
                holder.llhuantime.setVisibility(View.VISIBLE);
                holder.tvorderstate.setText("已完成");
               if (!TextUtils.isEmpty(listBeen.get(position).getRealReturnTime())) {
                    holder.tvhuanTime.setText(listBeen.get(position).getRealReturnTime());
               } else {
                    holder.tvhuanTime.setText("未知");
               }

               if (!TextUtils.isEmpty(listBeen.get(position).getRealTakeTime())) {
                    holder.tvTakCarTime.setText(listBeen.get(position).getRealTakeTime());
               } else {
                    holder.tvTakCarTime.setText("未知");
               }
          if (listBeen.get(position).getTakePlaceNetSite() != null) {
              if(!TextUtils.isEmpty(listBeen.get(position).getTakePlaceNetSite().getSiteName())) {
                  holder.tvFrom.setText(listBeen.get(position).getTakePlaceNetSite().getSiteName());
              } else {
                  holder.tvFrom.setText("未知");
              }
          }else {
              holder.tvFrom.setText("未知");
          }
          // Finished rows show the real return site, where the other states show the planned one
          // (getBesReturnNetSite).
          if (listBeen.get(position).getRealReturnNetSite() != null) {
              if(!TextUtils.isEmpty(listBeen.get(position).getRealReturnNetSite().getSiteName())) {
                  holder.tvTo.setText(listBeen.get(position).getRealReturnNetSite().getSiteName());
              } else {
                  holder.tvTo.setText("未知");
              }
          }else {
              holder.tvTo.setText("未知");
          }

                    if (listBeen.get(position).getCar() != null) {
                        if (!TextUtils.isEmpty(listBeen.get(position).getCar().getModelName())) {
                            holder.tvCarName.setText(listBeen.get(position).getCar().getModelName());
                        }
                    }

                // Opens the order-detail screen with the whole row under "listBean"; the cast
                // succeeds only if the row's class implements Serializable, and otherwise throws
                // ClassCastException when tapped.
                holder.llDetailInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("listBean",(Serializable) listBeen.get(position));
                        orderDetailActivity.startorderDetailActivity(context, bundle);
                    }
                });

                break;
        }
        // Attached in every state, though only state "0" makes the button visible; it sends the
        // whole row to the cancel screen under "orderInfo".
        holder.btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("orderInfo",(Serializable) listBeen.get(position));

                CancelOrderActivity.startCancelOrderActivity(context, bundle);

            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which is what lets clear() empty the view.
        return listBeen == null ? 0 : listBeen.size();
    }

    /**
     * Replaces context, state and list together and redraws every row; because state is read on
     * each bind, a new state changes how all rows are drawn.
     */
    public void update(Activity context, String state, ArrayList<OrderListEntity.DataBean.ListBean> listBeen) {
        this.context = context;
        this.state = state;
        this.listBeen = listBeen;
        notifyDataSetChanged();
    }

    /**
     * Drops only this adapter's reference; the caller's list is left untouched, and the view
     * empties because getItemCount now returns 0.
     */
    public void clear() {
        listBeen = null;
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets values;
     * btnCancelOrder is a TextView styled as a button.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvtopName, tvTimeorNum, btnCancelOrder,tvorderstate,tvCarName,tvCarNum,tvTakCarTime,
                tvFrom,tvTo,tvhuanTime;
        private LinearLayout llstate,llDetailInfo,llhuantime;
        public ViewHolder(View itemView) {
            super(itemView);
            tvtopName = (TextView) itemView.findViewById(R.id.tvtopName);
            tvTimeorNum = (TextView) itemView.findViewById(R.id.tvTimeorNum);
            btnCancelOrder = (TextView) itemView.findViewById(R.id.btnCancelOrder);
            llstate = (LinearLayout) itemView.findViewById(R.id.llstate);
            tvorderstate = (TextView) itemView.findViewById(R.id.tvorderstate);
            tvCarName = (TextView) itemView.findViewById(R.id.tvCarName);
            llDetailInfo=(LinearLayout) itemView.findViewById(R.id.llDetailInfo);
            tvCarNum=(TextView) itemView.findViewById(R.id.tvCarNum);
            tvTakCarTime=(TextView) itemView.findViewById(R.id.tvTakCarTime);
            tvFrom=(TextView) itemView.findViewById(R.id.tvFrom);
            tvTo=(TextView) itemView.findViewById(R.id.tvTo);
            llhuantime=(LinearLayout) itemView.findViewById(R.id.llhuantime);
            tvhuanTime=(TextView) itemView.findViewById(R.id.tvhuanTime);
        }
    }
}
